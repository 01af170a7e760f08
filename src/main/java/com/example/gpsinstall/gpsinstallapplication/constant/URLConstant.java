/*
 * Server endpoint paths, each relative to the base held in URL, plus a separate base for photos.
 * The base ends with a slash and no path begins with one, so joining a base and a path by plain
 * concatenation, such as URL + LOGIN, yields exactly one separator.
 */
package com.example.gpsinstall.gpsinstallapplication.constant;

public interface URLConstant {
    String URL = "http://203.0.113.16:8280/vehicle_client/";
    //登陆
    String LOGIN = "order/login";
    //退出登陆
    String LOGOUT = "order/logOut";
    //获得工单列表
    String GET_ORDER_LIST = "order/myOrders";
    //上传图片
    String UPLOAD_IMAGE = "fileUpload/uploadOrderImg";
    //上传多张图片
    String UPLOAD_MULTIPLE_IMAGE = "fileUpload/uploadOrderImgs";
    //搜索工单
    String SEARCH_ORDER_LIST = "order/searchOrders";
    //获取用户信息
    String GET_USER_INFORMATION = "order/userInfo";
    //更新装车
    String UPDATE_INSTALL = "order/updateOrder";
    //获取装车列表
    String GET_INSTALL_LIST = "order/getOrderCars";
    //确认安装GPS
    String ASURE_GPS_INSTALL = "order/gpsConfirm";
    //检测是否确定
    String GET_GPS_INSTALL_IS_ASURE = "order/isGpsConfirm";
    //完成整个订单
    String FINISH_ORDER = "order/orderConfirm";
    //取消订单
    String CANCEL_ORDER = "order/orderCancel";
    //一键测试
    String ONE_STEP_TEST = "message/keyDetection";
    /**
     * A second endpoint beside ONE_STEP_TEST, matched by the ONE_STEP_TEST2 message codes in
     * HandlerConstant.
     */
    String ONE_STEP_TEST2 = "message/keyDetection2";
    //修改地址信息
    String EDIT_ADDRESS = "order/editAddress";

    String GET_GPS_INFORMATION = "order/getGpsPosition";

    //修改密码
    String CHANGE_PASSWD = "order/changePwd";

    String GET_CODE = "order/sendMessageByWodongV2";

    /**
     * Not a path under URL but a separate base on another host; it also ends with a slash, so a
     * file name can be appended directly.
     */
    String PHOTO_URL="http://www.photo-host.example:1742/img/";

    String SET_ORDER_INSTALL_TIME = "order/setOrderInstallTime";

    //意见反馈
    String FEEDBACK = "order/feedback";
}
