package com.example.gpsinstall.gpsinstallapplication;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import vehicleclient.VehicleClientServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free 127.0.0.1 port for each test and points the app's
 * SERVER_URL and PHOTO_URL settings at it. Replies come on OkHttp's threads and are posted to the
 * main looper, so tests wait with {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final String ACCOUNT = "13800138000";
    protected static final String PASSWD = "123456";

    protected VehicleClientServer server;
    protected Application app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = VehicleClientServer.start(0);
        CacheUtil.putString("SERVER_URL", server.getUrl());
        CacheUtil.putString("PHOTO_URL", server.getPhotoUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for the given time of the app's clock (delayed posts, dialogs). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Logs the seeded technician in and waits for the session cookie, kept under JSESSIONID then DOMAIN. */
    protected void login() {
        SyncHelper.login(ACCOUNT, PASSWD, 22.54, 113.95, "", new android.os.Handler(Looper.getMainLooper()));
        waitFor(() -> !CacheUtil.getString("DOMAIN", "").isEmpty());
    }

    /** Saves the account as a successful login does. */
    protected void saveAccount() {
        CacheUtil.putString("ACCOUNT", ACCOUNT);
        CacheUtil.putString("PASSWD", PASSWD);
    }

    /** Grants location and makes the phone's GPS report the given fix. */
    protected void giveFix(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
