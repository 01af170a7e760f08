package com.example.gpsinstall.gpsinstallapplication.server.response;

import com.example.gpsinstall.gpsinstallapplication.server.entity.GpsPosition;

/**
 * GPS设备详情
 */

public class GetGpsInformationResponse extends GpsPosition {
}
