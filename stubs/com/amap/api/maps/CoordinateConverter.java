/*
 * Stand-in for the AMap map SDK's coordinate converter: converts GPS (WGS-84) points to the map's
 * GCJ-02 with the public offset formula (Krasovsky ellipsoid); points outside China stay as they are.
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    /** Only GPS sources exist here. */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        double lat = source.latitude;
        double lng = source.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271)
            return source;
        double x = lng - 105.0;
        double y = lat - 35.0;
        double common = 0.1 * x * y + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.2 * Math.sqrt(Math.abs(x)) + common + waves(y, 160.0);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * Math.sqrt(Math.abs(x)) + common + waves(x, 150.0);
        double radLat = lat / 180.0 * Math.PI;
        double sin = Math.sin(radLat);
        double magic = 1 - EE * sin * sin;
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    /** (20 sin(tπ) + 40 sin(tπ/3) + p sin(tπ/12) + 2p sin(tπ/30)) * 2/3 */
    private static double waves(double t, double p) {
        return (20.0 * Math.sin(t * Math.PI) + 40.0 * Math.sin(t * Math.PI / 3.0)
                + p * Math.sin(t * Math.PI / 12.0) + 2 * p * Math.sin(t * Math.PI / 30.0)) * 2.0 / 3.0;
    }
}
