/*
 * Numeric result codes kept apart from handler message codes; USER_UNLOGIN here is 1000, unlike
 * the 4098 of the same name in HandlerConstant.
 */
package com.example.gpsinstall.gpsinstallapplication.constant;

public interface CodeConstant {
    int SUCCEED = 0;//OK
    int USER_UNLOGIN = 1000;//未登录
}
