/*
 * Stand-in for the AMap search SDK: a reverse-geocoding request for one point. The search radius and
 * coordinate type are taken but not used: GeocodeSearch has no map data here.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
