/*
 * Stand-in for the AMap map SDK's map object. Nothing is drawn here: it keeps the camera position,
 * opens a marker's info window in its MapView through the InfoWindowAdapter, and while my-location
 * is enabled reports the device's fixes (through AMapLocationClient, so Android's LocationManager)
 * to the OnMyLocationChangeListener on the main thread.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView mapView;
    /** The map opens over Beijing at zoom 10. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private OnMyLocationChangeListener myLocationListener;
    private AMapLocationClient myLocationClient;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, options);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Markers are not drawn here, so none is ever clicked. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** For Marker: opens the marker's info window in the MapView, closing any other; null closes it. */
    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        mapView.showInfoWindow(marker == null || infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker));
    }

    /** For Marker: the marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public boolean isMyLocationEnabled() {
        return myLocationClient != null;
    }

    /** Starts or stops the fixes; the style's interval at this moment spaces them. */
    public void setMyLocationEnabled(boolean enabled) {
        if (myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
        if (!enabled)
            return;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationStyle.getInterval());
        myLocationClient = new AMapLocationClient(mapView.getContext());
        myLocationClient.setLocationOption(option);
        myLocationClient.setLocationListener(location -> {
            if (location.getErrorCode() == 0 && myLocationListener != null)
                myLocationListener.onMyLocationChange(location);
        });
        myLocationClient.startLocation();
    }
}
