/*
 * Stand-in for the AMap map SDK: what AMap.addMarker makes a marker from.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Nothing draws the icon here. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
