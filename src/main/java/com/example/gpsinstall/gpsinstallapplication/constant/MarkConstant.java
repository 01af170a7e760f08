/*
 * String keys for passing values between screens, plus small integer codes grouped by purpose. The
 * integers are unique only within each group.
 */
package com.example.gpsinstall.gpsinstallapplication.constant;

public interface MarkConstant {
    //接收
    String ID = "id";
    String POSITION = "position";
    String TYPE = "type";
    String TITLE = "title";
    String URL = "url";
    String LIST = "list";
    String SELECTION = "selection";
    String STATUS = "status";
    String EXIT = "exit";
    String ITEM = "item";
    String RELOGIN = "relogin";
    String FLAG = "flag";

    //取消工单
    int CANCEL_ORDER = 1;
    int CANCEL_ORDER_OK = 2;

    //完成装车
    int GPS_INSTALL_CANCEL = 0;
    int GPS_INSTALL_ASURE = 1;

    //订单状态
    //进行中
    int ORDER_UNDERWAY = 1;
    //已完成
    int ORDER_FINISHED = 2;

    //照相
    int TAKE_PHOTO = 3;
    //选照片
    int PICK_PHOTO = 4;
    //浏览照片
    int SEE_PHOTO_DETAIL = 5;
    //权限
    int REQUEST_CAMERA_PERMISSION = 6;
    //扫描
    int SCAN = 7;


    //调试安装
    int DEBUG_INSTALL = 8;
}
