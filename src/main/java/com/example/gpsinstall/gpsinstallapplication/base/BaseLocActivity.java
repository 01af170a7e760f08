/*
 * Wraps an AMap location client for subclasses. initLocation must run first, because
 * setLocationListener, startLocation and onDestroy all use the client it creates. The permission
 * check covers fine location, and the request asks for both fine and coarse.
 */
package com.example.gpsinstall.gpsinstallapplication.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 需要定位的界面的基类：onCreate 中 initLocation、setLocationListener，再 startLocation
 */
public abstract class BaseLocActivity extends BaseActivity {
    private AMapLocationClient locationClient;

    /**
     * 初始化定位，开始后每5秒报告一次位置
     */
    protected void initLocation() {
        // The client is built on the application context, so it refers to no single activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // The interval is in milliseconds.
        option.setInterval(5000);
        locationClient.setLocationOption(option);
    }

    protected void setLocationListener(AMapLocationListener listener) {
        locationClient.setLocationListener(listener);
    }

    /**
     * 开始定位，已开始时重新开始
     */
    protected void startLocation() {
        locationClient.startLocation();
    }

    protected boolean isHasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请定位权限，结果在 onRequestPermissionsResult 中，请求码为1
     */
    protected void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so the client must exist by then.
        locationClient.onDestroy();
    }
}
