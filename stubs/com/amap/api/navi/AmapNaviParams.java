/*
 * Stand-in for the AMap navigation SDK: what AmapNaviPage routes. Only the end point is handed on
 * (a geo: intent carries no start or way points: the map app starts from the device's position).
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    final Poi end;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType type) {
        this.end = end;
    }
}
