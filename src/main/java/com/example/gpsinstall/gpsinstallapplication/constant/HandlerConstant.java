/*
 * Message what codes shared between the code that posts results and the handlers in BaseActivity
 * and BaseFragment. Most operations get a success and failure pair, and every value must stay
 * unique because the handlers switch on msg.what. A duplicate would send a message to the wrong
 * case, or be swallowed by a base-class case before it reaches onHandleReceive.
 */
package com.example.gpsinstall.gpsinstallapplication.constant;

public interface HandlerConstant {
    /**
     * This code, USER_UNLOGIN, REQUEST_FAILED and REQUEST_ERROR sit above the numbered pairs,
     * which end at 66, and the base handlers consume them while the filter is on.
     */
    int INTERNET_USELESS = 0x1001;//网络不可用

    //登陆
    int LOGIN_SUCCEED = 1;
    int LOGIN_FAILED = 2;

    //退出登陆
    int LOGOUT_SUCCEED = 3;
    int LOGOUT_FAILED = 4;

    //获得工单列表
    int GET_ORDER_LIST_SUCCEED = 5;
    int GET_ORDER_LIST_FAILED = 6;

    //取消工单
    int CANCEL_ORDER_SUCCEED = 7;
    int CANCEL_ORDER_FAILED = 8;

    //上传照片
    int UPLOAD_IMAGE_SUCCEED = 9;
    int UPLOAD_IMAGE_FAILED = 16;

    //上传多张照片
    int UPLOAD_MULTIPLE_IMAGE_SUCCEED = 17;
    int UPLOAD_MULTIPLE_IMAGE_FAILED = 18;

    //搜索工单
    int SEARCH_ORDER_SUCCEED = 19;
    int SEARCH_ORDER_FAILED = 20;

    //获取用户信息
    int GET_USER_INFORMATION_SUCCEED = 21;
    int GET_USER_INFORMATION_FAILED = 22;

    //完成装车
    int UPDATE_INSTALL_SUCCEED = 23;
    int UPDATE_INSTALL_FAILED = 24;

    //获得装车列表
    int GET_INSTALL_LIST_SUCCEED = 25;
    int GET_INSTALL_LIST_FAILED = 32;

    //确定安装GPS
    int ASURE_GPS_INSTALL_SUCCEED = 33;
    int ASURE_GPS_INSTALL_FAILED = 34;

    //检测是否确定
    int GET_GPS_INSTALL_IS_ASURE_SUCCEED = 35;
    int GET_GPS_INSTALL_IS_ASURE_FAILED = 36;

    //完成整个订单
    int FINISH_ORDER_SUCCEED = 37;
    int FINISH_ORDER_FAILED = 38;

    //一键测试
    int ONE_STEP_TEST_SUCCEED = 39;
    int ONE_STEP_TEST_FAILED = 40;

    int ONE_STEP_TEST2_SUCCEED = 41;
    int ONE_STEP_TEST2_FAILED = 48;

    //修改地址
    int EDIT_ADDRESS_SUCCEED = 49;
    int EDIT_ADDRESS_FAILED = 50;

    int GET_GPS_INFORMATION_SUCCEED = 51;
    int GET_GPS_INFORMATION_FAILED = 52;

    int CHANGE_PASSWD_SUCCEED = 53;
    int CHANGE_PASSWD_FAILED = 54;

    int GET_CODE_SUCCEED = 55;
    int GET_CODE_FAILED = 56;

    int SET_ORDER_INSTALL_TIME_SUCCEED = 57;
    int SET_ORDER_INSTALL_TIME_FAILED = 64;

    //意见反馈
    int FEEDBACK_SUCCEED = 65;
    int FEEDBACK_FAILED = 66;

    int USER_UNLOGIN = 4098;

    int REQUEST_FAILED = 4099;

    int REQUEST_ERROR = 4100;
}
