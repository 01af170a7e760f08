package com.example.gpsinstall.gpsinstallapplication.server.response;

/**
 * 结束任务
 */

public class FinishOrderResponse extends CommonResponse{
}
