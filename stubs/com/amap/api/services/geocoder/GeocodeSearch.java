/*
 * Stand-in for the AMap search SDK's geocoder. The real one asks AMap's servers; no map data is
 * here, so a reverse-geocoding answers, on the main thread with code 1000 (success), an address
 * text made from the query point.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        String text = String.format("纬度%.6f, 经度%.6f", point.getLatitude(), point.getLongitude());
        handler.post(() -> listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), 1000));
    }
}
