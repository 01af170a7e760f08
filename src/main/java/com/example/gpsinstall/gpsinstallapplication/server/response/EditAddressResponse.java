package com.example.gpsinstall.gpsinstallapplication.server.response;

/**
 * 编辑地址
 */

public class EditAddressResponse extends CommonResponse {

}
