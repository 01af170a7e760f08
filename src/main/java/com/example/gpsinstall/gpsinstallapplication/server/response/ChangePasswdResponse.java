package com.example.gpsinstall.gpsinstallapplication.server.response;

/**
 * 修改密码
 */

public class ChangePasswdResponse extends CommonResponse{
}
