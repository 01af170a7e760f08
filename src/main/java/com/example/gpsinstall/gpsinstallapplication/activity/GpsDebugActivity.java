/*
 * Shows one install order's GPS devices in a list and the selected device's position on an AMap
 * map, and lets the user confirm or cancel each device's install and then finish the order. Input
 * comes from the launching Intent's "item", "id", "position" and "flag" extras. SyncHelper calls
 * post results to the shared handler, and onHandleReceive uses them to update the marker, the list
 * and the dialogs. gpsList backs the adapter and holds either only the first device or all of
 * item.getGpsList() in the same order, so an index means the same device in both lists. A
 * RefreshThread re-requests the current device every ten seconds, and each fix starts a
 * reverse-geocode that fills in its address. Every exit goes through back(), which hands the item
 * and a list position to the caller.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gpsinstall.gpsinstallapplication.Interface.DialogShowingCallBack;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.adapter.GPSTestAdapter;
import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.constant.MarkConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.model.GpsItemModel;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.view.CarInfoTestWindow;
import com.example.gpsinstall.gpsinstallapplication.view.IosDialog;

import java.util.ArrayList;

public class GpsDebugActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    private ImageView backImageView;
    private ImageView expandImageView;
    private TextView submitTextView;
    private TextView nextTextView;
    private Button myLocationButton;
    private Button vehicleLocationButton;
    private ListView listView;
    private MapView mapView;
    private AMap amap;

    private CarInfoTestWindow infoTestWindow;
    private Marker marker;

    private IosDialog iosDialog;

    private GPSTestAdapter adapter;

    private GeocodeSearch geocoderSearch;
    private ArrayList<GpsItem> gpsList;

    private LatLng myLocation;
    private LatLng carLocation;
    private float zoom;
    private float level;

    private InstallItem item;
    private GpsItem currentGpsItem;

    private int orderId;
    private int currentPosition;
    private int currentSelection;
    private boolean refresh;
    private boolean isExpand;
    private boolean isSubmitAvailable;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            // vehicle GPS information received
            case HandlerConstant.GET_GPS_INFORMATION_SUCCEED:
                currentGpsItem = (GpsItem) msg.obj;

                // If the info window is already open and arg1 is 0, only the window's contents are
                // redrawn, so the camera does not jump. Otherwise the old marker is replaced by a
                // new one at the new fix and the map is recentred on it.
                if (marker != null && marker.isInfoWindowShown() && infoTestWindow != null && msg.arg1 == 0) {
                    infoTestWindow.refreshView(currentGpsItem);
                } else {
                    if (marker != null)
                        marker.remove();

                    // carLocation is kept so the vehicle-location button can recentre on the
                    // latest fix.
                    carLocation = new LatLng(currentGpsItem.getLatitude(), currentGpsItem.getLongitude());

                    marker = amap.addMarker(new MarkerOptions()
                            .position(carLocation)
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.yellow_car)));
                    // Anchoring at (0.5, 0.5) puts the centre of the car icon, not its bottom
                    // edge, on the coordinate.
                    marker.setAnchor(0.5f, 0.5f);
                    // Showing the info window makes AMap call getInfoWindow, which creates or
                    // refreshes infoTestWindow with currentGpsItem.
                    marker.showInfoWindow();

                    movePointGps(carLocation);
                }

                // This runs on both branches, so every fix gets a reverse-geocode within a 200
                // radius. The address arrives later in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(currentGpsItem.getLatitude(), currentGpsItem.getLongitude()), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);

                break;

            case HandlerConstant.ASURE_GPS_INSTALL_FAILED:
                dismissResultDialog();
                // The failure text carried in msg.obj is shown after the loading dialog from
                // showAsureInstallDialog is dismissed.
                showResultDialog(4, msg.obj.toString());
                break;

            case HandlerConstant.GET_GPS_INFORMATION_FAILED:
                showResultDialog(4, msg.obj.toString());
                break;

            // confirmation state of a GPS changed
            case HandlerConstant.ASURE_GPS_INSTALL_SUCCEED:
                dismissResultDialog();
                // arg1 is the list position given to asureGpsInstall and arg2 is the state that
                // was requested. The same index is valid in both lists because gpsList is always a
                // prefix of item.getGpsList() in the same order.
                int position = msg.arg1;
                int state = msg.arg2;
                if (state == MarkConstant.GPS_INSTALL_CANCEL) {
                    showResultDialog(2, "取消成功");
                    gpsList.get(position).setAsure(false);
                    // item's copy must change too, because the submit check reads
                    // item.getGpsList() and back() returns item to the caller.
                    item.getGpsList().get(position).setAsure(false);
                    adapter.notifyDataSetChanged();
                } else if (state == MarkConstant.GPS_INSTALL_ASURE) {
                    showResultDialog(2, "确认成功");
                    gpsList.get(position).setAsure(true);
                    item.getGpsList().get(position).setAsure(true);

                    adapter.notifyDataSetChanged();
                }

                break;

            case HandlerConstant.GET_GPS_INSTALL_IS_ASURE_FAILED:
                showResultDialog(4, msg.obj.toString());
                break;

            // order submitted
            case HandlerConstant.FINISH_ORDER_SUCCEED:
                dismissResultDialog();
                showResultDialog(2, "提交成功", new DialogShowingCallBack() {
                    @Override
                    public void onFinish() {
                        // After the success dialog closes, the activity returns to the same
                        // position with the refresh flag set to true.
                        back(currentSelection, true);
                    }
                });
                break;

            // confirmation states of all GPS items received
            case HandlerConstant.GET_GPS_INSTALL_IS_ASURE_SUCCEED:
                // Both lists are refilled in place rather than reassigned, because the adapter
                // holds the gpsList reference. The collapsed view shows element 0 only, so at
                // least one GPS item is required.
                ArrayList<GpsItem> tempList = (ArrayList<GpsItem>) msg.obj;
                item.getGpsList().clear();
                item.getGpsList().addAll(tempList);
                gpsList.clear();
                if (isExpand)
                    gpsList.addAll(item.getGpsList());
                else
                    gpsList.add(item.getGpsList().get(0));
                adapter.notifyDataSetChanged();
                break;

            case HandlerConstant.FINISH_ORDER_FAILED:
                dismissResultDialog();
                showResultDialog(4, msg.obj.toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData must run before initView, because the adapter needs gpsList
        // and item. requestData runs last, once handler and currentPosition (0 at start) are
        // usable.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_debug);
        initData();
        initView(savedInstanceState);
        requestData();
    }

    private void initData() {
        // item must be present, because nearly every method dereferences it. orderId falls back to
        // -1 and the caller's list position falls back to 0.
        item = (InstallItem) getIntent().getSerializableExtra("item");
        orderId = getIntent().getIntExtra("id", -1);
        currentSelection = getIntent().getIntExtra("position", 0);
        // This flag decides whether the activity offers "submit" (true) or "next" (false).
        isSubmitAvailable = getIntent().getBooleanExtra("flag", false);
        gpsList = new ArrayList<>();
        // The list starts collapsed, showing only the first GPS item.
        gpsList.add(item.getGpsList().get(0));
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The refresh loop starts before the map exists, but its first request is sent only after
        // the first ten-second sleep.
        new RefreshThread().start();
    }

    private void initView(Bundle savedInstanceState) {
        backImageView = findViewById(R.id.back_imageview);
        expandImageView = findViewById(R.id.expand_imageview);
        submitTextView = findViewById(R.id.submit_textview);
        nextTextView = findViewById(R.id.next_textview);
        myLocationButton = findViewById(R.id.my_location_button);
        vehicleLocationButton = findViewById(R.id.vehicle_location_button);
        listView = findViewById(R.id.listview);
        mapView = findViewById(R.id.mapview);

        // The adapter reads gpsList directly, so every later change mutates that list and then
        // calls notifyDataSetChanged.
        adapter = new GPSTestAdapter(this, R.layout.item_gps_test_listview, gpsList);
        adapter.setOnItemClickListener(new GPSTestAdapter.OnItemClickListener() {
            @Override
            public void onAsureClick(int position, GpsItem gpsItem) {
                if (gpsItem.isAsure()) {
                    // The dialog asks for the opposite of the item's current state: confirmed
                    // items offer cancel, unconfirmed items offer confirm.
                    showAsureInstallDialog("要取消该GPS的正常确认吗?", position, item.getVehicle().getId(), gpsItem.getCode(), MarkConstant.GPS_INSTALL_CANCEL);
                } else {
                    showAsureInstallDialog("确认该GPS的已正常安装吗?", position, item.getVehicle().getId(), gpsItem.getCode(), MarkConstant.GPS_INSTALL_ASURE);
                }
            }
        });
        listView.setAdapter(adapter);
        mapView.onCreate(savedInstanceState);
        amap = mapView.getMap();
        amap.setInfoWindowAdapter(this);
        amap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false lets AMap apply its default click handling to the vehicle
                // marker. Returning true swallows clicks on any other marker.
                if (marker == GpsDebugActivity.this.marker) {
                    return false;
                } else {
                    return true;
                }
            }
        });
        initLocation();
        // Both points start at the coordinates LoginActivity cached, or (0, 0) if none are cached.
        // myLocation is replaced on the first location change and carLocation on the first GPS
        // fix.
        myLocation = new LatLng(CacheUtil.getFloat("LATITUDE", 0), CacheUtil.getFloat("LONGITUDE", 0));
        carLocation = new LatLng(CacheUtil.getFloat("LATITUDE", 0), CacheUtil.getFloat("LONGITUDE", 0));

        // Exactly one of submit and next is visible.
        submitTextView.setVisibility(isSubmitAvailable ? View.VISIBLE : View.GONE);
        nextTextView.setVisibility(isSubmitAvailable ? View.GONE : View.VISIBLE);

        backImageView.setOnClickListener(this);
        expandImageView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        myLocationButton.setOnClickListener(this);
        vehicleLocationButton.setOnClickListener(this);
    }

    /**
     * Confirmation states are requested for a copy of the full list. Position information is
     * requested for the current device only.
     */
    private void requestData() {
        ArrayList<GpsItem> tempList = new ArrayList<>();
        tempList.addAll(item.getGpsList());
        SyncHelper.getGpsInstallIsAsure(tempList, handler);
        SyncHelper.getGpsInformation(item.getGpsList().get(currentPosition).getCode(), handler);
    }

    private void initLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(5);
        myLocationStyle.showMyLocation(true);
        amap.setMyLocationStyle(myLocationStyle);
        // Each location update only overwrites myLocation. The camera moves only when a button is
        // pressed.
        amap.setOnMyLocationChangeListener(this);
        amap.setMyLocationEnabled(true);
        myLocationStyle.interval(10000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview :
                back(currentSelection, false);
                break;
            case R.id.expand_imageview :
                // The list switches between the first item and the full list, and the arrow icon
                // changes to match.
                gpsList.clear();
                if (isExpand) {
                    gpsList.add(item.getGpsList().get(0));
                    expandImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_pullup));
                } else {
                    gpsList.addAll(item.getGpsList());
                    expandImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_pulldown));
                }
                isExpand = !isExpand;
                adapter.notifyDataSetChanged();
                break;
            case R.id.submit_textview :
                // The check reads the full item list, not gpsList, so a collapsed view cannot hide
                // unconfirmed devices.
                if (!GpsItemModel.isAllGpsInstallAsure(item.getGpsList())) {
                    Toast.makeText(this, "还有未确认的gps，请先确认", Toast.LENGTH_SHORT).show();
                    return;
                }

                showAsureSubmitDialog();
                break;
            case R.id.my_location_button :
                movePointGps(myLocation);
                // Hiding and reshowing forces AMap to call getInfoWindow again, so the window is
                // rebuilt at the new camera position.
                if (marker != null) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    }
                    marker.showInfoWindow();
                }
                break;
            case R.id.next_textview :
                // Returns the next list position to the caller without asking it to refresh.
                back(currentSelection + 1, false);
                break;
            case R.id.vehicle_location_button :
                movePointGps(carLocation);
                if (marker != null) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    }
                    marker.showInfoWindow();
                }
                break;
        }
    }
    @Override
    public void onMyLocationChange(Location location) {
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The window is built once and then reused. Paging in it sets currentPosition, so the
        // ten-second refresh follows the chosen device.
        if (infoTestWindow == null) {
            infoTestWindow = new CarInfoTestWindow(this, item);
            infoTestWindow.setOnItemClickListener(new CarInfoTestWindow.OnItemClickListener() {
                @Override
                public void onPreviousClick(int position, GpsItem item) {
                    currentPosition = position;
                    SyncHelper.getGpsInformation(item.getCode(), handler);
                }

                @Override
                public void onNextClick(int position, GpsItem item) {
                    currentPosition = position;
                    SyncHelper.getGpsInformation(item.getCode(), handler);
                }
            });
        }
        infoTestWindow.refreshView(currentGpsItem);

        return infoTestWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // This method is not used for display, because getInfoWindow always returns a full custom
        // view.
        return null;
    }

    @Override
    public void onBackPressed() {
        back(currentSelection, false);
    }

    private void back(int position, boolean isRefresh) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        intent.putExtra("position", position);
        intent.putExtra("flag", isRefresh);
        intent.putExtras(bundle);
        // Every exit returns RESULT_CANCELED, so the caller has to read the "flag" extra to know
        // whether a refresh is wanted.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void showAsureInstallDialog(String tips, final int position, final int vehicleId, final String gpsCode, final int state) {
        // The dialog is stored in iosDialog so that its own button callbacks can dismiss it.
        iosDialog = new IosDialog.DialogBuilder(this)
                .setText(tips)
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        iosDialog.dismiss();
                        showResultDialog(1, "正在确认...");
                        // The loading dialog stays up until a result for ASURE_GPS_INSTALL_SUCCEED
                        // or ASURE_GPS_INSTALL_FAILED arrives and dismisses it.
                        SyncHelper.asureGpsInstall(position, vehicleId, gpsCode, state, handler);
                    }

                    @Override
                    public void onCancelClick() {
                        iosDialog.dismiss();
                    }
                })
                .create();
    }

    private void showAsureSubmitDialog() {
        iosDialog = new IosDialog.DialogBuilder(this)
                .setText("确认完成该订单吗？")
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        iosDialog.dismiss();
                        submit();
                    }

                    @Override
                    public void onCancelClick() {
                        iosDialog.dismiss();
                    }
                })
                .create();
    }

    private void submit() {
        // The FINISH_ORDER_SUCCEED or FINISH_ORDER_FAILED handler dismisses this loading dialog.
        showResultDialog(1, "提交中...");
        SyncHelper.finishOrder(orderId, handler);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any other result code, or a missing result or address, is ignored and the previous
        // address is kept.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null)
            return;
        String address = result.getRegeocodeAddress().getFormatAddress();
        if (currentGpsItem != null)
            currentGpsItem.setAddress(address);

        if (marker != null) {
            // The open window is redrawn so the new address appears without moving the map.
            if (marker.isInfoWindowShown() && infoTestWindow != null) {
                infoTestWindow.refreshView(currentGpsItem);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {}

    // centers the camera slightly above the point so the info window stays visible
    private void movePointGps(LatLng point) {
        // The current zoom is kept. Only the target shifts north by 0.0002 × 21/zoom degrees,
        // which places the point below the screen centre. For example, zoom 21 gives level 1 and
        // an offset of 0.0002, while zoom 10.5 gives level 2 and an offset of 0.0004.
        zoom = amap.getCameraPosition().zoom;
        level = 21/zoom;
        LatLng target = new LatLng(point.latitude + 0.0002 * level, point.longitude);
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }

    /**
     * Each loop sleeps ten seconds and then posts a request for the device at currentPosition,
     * read at that moment, to the UI thread. Any exception, including an interrupt, ends the loop.
     */
    class RefreshThread extends Thread {
        @Override
        public void run() {
            try {
                refresh = true;
                while (refresh) {
                    sleep(10000);
                    GpsDebugActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SyncHelper.getGpsInformation(1, item.getGpsList().get(currentPosition).getCode(), handler);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread checks this flag only after its current sleep, so one more request can still
        // be posted.
        refresh = false;
        mapView.onDestroy();
    }
}
