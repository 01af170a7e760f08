package com.example.gpsinstall.gpsinstallapplication.server.response;

import com.example.gpsinstall.gpsinstallapplication.server.entity.OrderCars;

import java.util.ArrayList;

/**
 * 任务安装列表
 */

public class GetInstallListResponse extends ArrayList<OrderCars> {
}
