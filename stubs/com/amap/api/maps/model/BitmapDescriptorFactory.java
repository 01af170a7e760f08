/*
 * Stand-in for the AMap map SDK: makes marker icons (see BitmapDescriptor: nothing is drawn here).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
