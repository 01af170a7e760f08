/*
 * Stand-in for the AMap location SDK's client. AMap locates through its own servers; here it hands
 * on to Android's LocationManager: while started it reports the newest last known fix at once and
 * then the GPS / network providers' fixes, at most one per interval, converted from WGS-84 to the
 * map's GCJ-02 like the real SDK. Without location permission, with no provider on, or with no fix
 * within 30 s it reports an error code instead. Reports arrive on the main thread.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class AMapLocationClient {
    private static final long FIX_TIMEOUT = 30000;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private long nextReport;

    private final Runnable noFix = () -> listener.onLocationChanged(new AMapLocation(14, "定位超时，未取得位置"));

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        // Abstract before API 29, so they stay.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts (or restarts) reporting. */
    public void startLocation() {
        stopLocation();
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            error(12, "缺少定位权限");
            return;
        }
        String[] providers = fine ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        boolean enabled = false;
        Location last = null;
        for (String provider : providers) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, option.interval, 0, fixListener, Looper.getMainLooper());
                enabled = true;
            }
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime()))
                last = known;
        }
        final Location lastFix = last;
        if (lastFix != null) {
            handler.post(() -> report(lastFix));
        } else if (!enabled) {
            error(13, "定位服务未开启，请打开GPS或网络定位");
        } else {
            handler.postDelayed(noFix, FIX_TIMEOUT);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(fixListener);
        handler.removeCallbacksAndMessages(null);
        nextReport = 0;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void error(int code, String info) {
        handler.post(() -> listener.onLocationChanged(new AMapLocation(code, info)));
    }

    private void report(Location fix) {
        handler.removeCallbacks(noFix);
        long now = SystemClock.elapsedRealtime();
        if (now < nextReport)
            return;
        nextReport = now + option.interval;
        LatLng gcj = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
        AMapLocation location = new AMapLocation(fix);
        location.setLatitude(gcj.latitude);
        location.setLongitude(gcj.longitude);
        listener.onLocationChanged(location);
    }
}
