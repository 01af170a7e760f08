package com.example.gpsinstall.gpsinstallapplication.server.response;

import java.util.ArrayList;

/**
 * 获取验收列表
 */

public class GetGpsInstallAsureResponse extends ArrayList<Integer> {
}
