/*
 * Stand-in for the AMap map SDK's MapView. The real one draws map tiles through native libraries
 * that do not run here; this is a plain FrameLayout that holds one AMap and shows the info window
 * of the marker whose window is open, as the AMap's InfoWindowAdapter makes it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private View infoWindow;
    private boolean myLocationPaused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to restore: no map state outlives the view here. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The screen is in front again: restarts the my-location fixes that onPause stopped. */
    public void onResume() {
        if (myLocationPaused)
            map.setMyLocationEnabled(true);
        myLocationPaused = false;
    }

    /** The screen left the front: no my-location fixes until onResume. */
    public void onPause() {
        myLocationPaused = map.isMyLocationEnabled();
        map.setMyLocationEnabled(false);
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public AMap getMap() {
        return map;
    }

    /** Replaces the shown info window; null shows none. */
    void showInfoWindow(View view) {
        if (infoWindow != null)
            removeView(infoWindow);
        infoWindow = view;
        if (view != null)
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The screen is gone: stop the my-location updates. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        map.setMyLocationEnabled(false);
    }
}
