package com.example.gpsinstall.gpsinstallapplication.entity;

//订单状态
public enum OrderStatus {
    /**
     * Renaming or reordering constants changes their name() and ordinal() values.
     */
    待接单,//待接单
    信息确认,//信息确认
    等待安装,//等待安装
    安装人员已到达,//安装人员已到达
    安装中,//安装中
    安装完成,//安装完成
    会员公司待确认安装完成,//会员公司待确认安装完成
    已完成//已完成
}
