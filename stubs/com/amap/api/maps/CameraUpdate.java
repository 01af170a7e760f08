/*
 * Stand-in for the AMap map SDK: a camera change made by CameraUpdateFactory; here the new position.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
