/*
 * Runs the GPS debug page against the test server after fitting two trackers to order 101, one
 * already confirmed. Helpers read the tracker info window, which the map places as the MapView's
 * first child. They also read the camera target and freshly built rows of the tracker list, and
 * toggle confirms or cancels one row through its dialog. The tests walk the trackers, confirm and
 * submit, tie location updates to pause and resume, and check that submit is refused while a
 * tracker is unconfirmed.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GPS debug - confirmation states, tracker marker and info window, 10 s refresh, confirm/cancel, submit. */
public class GpsDebugActivityTest extends InstallTestBase {
    /**
     * Kept so a test can pause and resume the activity.
     */
    private ActivityController<GpsDebugActivity> controller;
    private GpsDebugActivity debug;

    /** Fits trackers 1 and 5 (5 already confirmed) to order 101's car, then opens the page as the install form does. */
    @SuppressWarnings("unchecked")
    private void open() {
        login();
        // The info window's location line is awaited to start with this latitude, and the
        // my-location button first centres on this longitude.
        CacheUtil.putFloat("LATITUDE", 22.5f);
        CacheUtil.putFloat("LONGITUDE", 113.9f);
        reply(23, h -> SyncHelper.updateInstall(1001, "LSVAM4187C2184562", "粤B12345", "大众朗逸", 2,
                "860000000000001,860000000000005", "B柱,A柱", new ArrayList<>(), h));
        reply(33, h -> SyncHelper.asureGpsInstall(1, 1001, "860000000000005", 1, h));
        // Each reply blocks until the message with the given what arrives. The install list's
        // first item is passed to the page as the install form does.
        InstallItem item = ((ArrayList<InstallItem>) reply(25, h -> SyncHelper.getInstallList(101, h))).get(0);
        Intent intent = new Intent(app, GpsDebugActivity.class).putExtra("item", item)
                .putExtra("position", 0).putExtra("flag", true).putExtra("id", 101);
        controller = Robolectric.buildActivity(GpsDebugActivity.class, intent).setup();
        debug = controller.get();
        // The page counts as ready only once the info window sits in the map and shows the cached
        // latitude.
        waitFor(() -> window() != null && text(R.id.location_textview).startsWith("纬度22.5"));
    }

    @After
    public void stopRefresh() {
        // The page's refresh threads are found by class-name suffix and interrupted so they stop
        // at the end of each test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("$RefreshThread")) t.interrupt();
        }
    }

    private View window() {
        MapView map = debug.findViewById(R.id.mapview);
        return map.getChildCount() > 0 ? map.getChildAt(0) : null;
    }

    private String text(int id) {
        return ((TextView) window().findViewById(id)).getText().toString();
    }

    private LatLng camera() {
        return ((MapView) debug.findViewById(R.id.mapview)).getMap().getCameraPosition().target;
    }

    private ListView list() {
        return debug.findViewById(R.id.listview);
    }

    private Button button(int row) {
        // A null convertView makes the adapter build a new row from its current data each time, so
        // the text is up to date and clicks reach the row's listener.
        return list().getAdapter().getView(row, null, list()).findViewById(R.id.asure_button);
    }

    private void toggle(int row, String done) {
        button(row).performClick();
        click("确定");
        waitFor(() -> dialogText().contains(done));
        // Idling 1.5 s lets the result dialog close before the next step.
        idleFor(1500);
    }

    private void tap(int id) {
        debug.findViewById(id).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsTrackersRefreshesConfirmsAndSubmits() {
        open();
        assertEquals("860000000000001", text(R.id.code_textview));
        assertEquals("在线(静止) | ACC关", text(R.id.status_textview));
        assertEquals("第1个/共2个设备", text(R.id.current_number_textview));
        tap(R.id.my_location_button);
        assertEquals(113.9, camera().longitude, 0.001);
        tap(R.id.vehicle_location_button);
        // The vehicle position comes from the server, so it is matched with a looser tolerance
        // than the cached device position.
        assertEquals(113.953, camera().longitude, 0.01);
        // The list starts collapsed to one row, and submit is refused with a toast while tracker 1
        // is unconfirmed.
        assertEquals(1, list().getCount());
        tap(R.id.submit_textview);
        assertEquals("还有未确认的gps，请先确认", ShadowToast.getTextOfLatestToast());
        tap(R.id.expand_imageview);
        assertEquals(2, list().getCount());
        // Row 1 is tracker 5, which open confirmed, so once its state loads the button offers to
        // cancel.
        waitFor(() -> button(1).getText().toString().equals("取消正常确认"));
        assertEquals("确认设备正常", button(0).getText().toString());

        window().findViewById(R.id.next_imageview).performClick();
        waitFor(() -> text(R.id.code_textview).equals("860000000000005"));
        assertEquals("第2个/共2个设备", text(R.id.current_number_textview));
        tap(R.id.my_location_button);
        waitFor(() -> camera().longitude > 114);

        toggle(0, "确认成功");
        assertEquals("取消正常确认", button(0).getText().toString());
        tap(R.id.submit_textview);
        click("确定");
        waitFor(() -> dialogText().contains("提交成功"));
        idleFor(1500);
        assertTrue(debug.isFinishing());
        // The result intent carries flag true, and order 101 must then appear in the list fetched
        // with getOrderList(2, 1).
        Intent result = shadowOf(debug).getResultIntent();
        assertTrue(result.getBooleanExtra("flag", false));
        boolean finished = false;
        for (OrderItem o : (ArrayList<OrderItem>) reply(5, h -> SyncHelper.getOrderList(2, 1, h))) {
            finished |= o.getId() == 101;
        }
        assertTrue(finished);
    }

    @Test
    public void pausedPageStopsLocationUntilResumedAndAFailedAddressSearchKeepsTheText() {
        // The fix is in place before the page opens and starts locating.
        giveFix(22.54, 113.95);
        open();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // Pausing removes the page's listener from LocationManager, and resuming registers it
        // again.
        controller.pause();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        controller.resume();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        String address = text(R.id.location_textview);
        // A failed reverse-geocode callback, with a null result and a non-zero code, leaves the
        // address text as it was.
        debug.onRegeocodeSearched(null, 1804);
        assertEquals(address, text(R.id.location_textview));
    }

    @Test
    public void submitWithAnUnconfirmedTrackerAsksToConfirmFirst() {
        open();
        tap(R.id.expand_imageview);
        waitFor(() -> button(1).getText().toString().equals("取消正常确认"));
        toggle(0, "确认成功");
        // Tracker 1 is confirmed and tracker 5 cancelled, leaving one unconfirmed, so submit is
        // still refused after the list is collapsed.
        toggle(1, "取消成功");
        assertEquals("确认设备正常", button(1).getText().toString());
        tap(R.id.expand_imageview);
        tap(R.id.submit_textview);
        assertEquals("还有未确认的gps，请先确认", ShadowToast.getTextOfLatestToast());
    }
}
