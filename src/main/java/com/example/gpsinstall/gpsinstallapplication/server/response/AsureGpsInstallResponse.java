package com.example.gpsinstall.gpsinstallapplication.server.response;

/**
 * 验收提交
 */

public class AsureGpsInstallResponse extends CommonResponse{
}
