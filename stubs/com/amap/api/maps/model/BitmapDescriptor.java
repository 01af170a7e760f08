/*
 * Stand-in for the AMap map SDK: a marker icon. Nothing draws markers here, so it carries nothing.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
