package com.example.gpsinstall.gpsinstallapplication.entity;

//安装订单类型
public enum OrderType {
    /**
     * 当天 is same-day, as opposed to 预约 scheduled orders.
     */
    当天,//安装订单
    预约//预约订单
}
