/*
 * Stand-in for the AMap navigation SDK's route page. The real one runs AMap's own navigation; here
 * the route's end point goes to the device's map app as an ACTION_VIEW geo: intent.
 */
package com.amap.api.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import java.util.Locale;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /** callback: the route page's listener; nothing calls it here. */
    public void showRouteActivity(Context context, AmapNaviParams params, Object callback) {
        LatLng end = params.end.getCoordinate();
        String point = String.format(Locale.US, "%.6f,%.6f", end.latitude, end.longitude);
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(params.end.getName()) + ")");
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以导航的地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
