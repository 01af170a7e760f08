/*
 * Drives the app end to end inside a Robolectric JVM. It starts the server, stores its URLs
 * through CacheUtil, grants fine location and plants a last-known GPS fix, then builds the
 * launcher activity. Each later screen is reached the same way: wait until the current screen
 * starts another activity, then build that one with open. On the login screen it fills both fields
 * and clicks the button. Once the next screen's RecyclerView has items, it binds each row by hand
 * and prints three of its text fields.
 */
package com.example.gpsinstall.gpsinstallapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import vehicleclient.VehicleClientServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity under Robolectric, its host here, against the server
 * stand-in. It does only the host's part (permission, a location fix, the server setting) and the
 * user's part (typing the seeded account on the login screen), and prints each screen it reaches
 * and the orders MainActivity lists. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, so a failing step does not leave it running.
        VehicleClientServer server = VehicleClientServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Both keys are written before any activity is created, so code that reads them finds
            // this server's addresses.
            CacheUtil.putString("SERVER_URL", server.getUrl());
            CacheUtil.putString("PHOTO_URL", server.getPhotoUrl());
            // Granting the permission on the shadow application makes checks such as
            // BaseLocActivity.isHasPermission return true, so no permission dialog is needed.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.54);
            fix.setLongitude(113.95);
            // Both the wall-clock time and the elapsed-realtime time are set to now, so the fix is
            // current whichever clock measures its age.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

            // The launcher intent names the activity class the manifest marks as launcher, and
            // open builds that class from the intent's component.
            Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The launcher screen starts the next screen itself, and next waits for that start;
            // the two fields typed below belong to the screen it opens.
            screen = open(next(screen));
            ((EditText) screen.findViewById(R.id.account_edittext)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.passwd_edittext)).setText("123456");
            System.out.println("  typed the account and password, pressed 登录");
            // performClick runs the button's listener at once. The login reply then comes in
            // through the main looper, which next keeps idling.
            screen.findViewById(R.id.login_button).performClick();
            screen = open(next(screen));

            RecyclerView list = screen.findViewById(R.id.recyclerview);
            // The adapter fills only after the order request answers, so the loop keeps moving
            // real time and the main looper forward until one item appears. With no orders the
            // loop never ends.
            while (list.getAdapter().getItemCount() == 0) {
                idle(50);
            }
            System.out.println("  进行中 orders:");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Rows are created and bound through the adapter directly, not read from the
                // list's children, so every item prints whether or not it would be laid out on
                // screen. View type 0 is passed for every row.
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(holder, i);
                System.out.println("    " + text(holder.itemView, R.id.id_textview) + "  "
                        + text(holder.itemView, R.id.name_textview) + "  "
                        + text(holder.itemView, R.id.install_address_textview));
            }
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The class named by the intent's component is loaded by reflection and must be an
        // Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup carries the activity through create, start, resume and visible, so its onCreate
        // work has run by the time this returns.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }

    /**
     * peek leaves the intent queued, and only the final get removes it, so the same start is never
     * returned twice.
     */
    private static Intent next(Activity screen) throws InterruptedException {
        while (shadowOf(screen).peekNextStartedActivity() == null) {
            idle(50);
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The sleep lets background threads make real progress. idleFor then moves the main looper
     * forward by the same span and runs the tasks now due, so callbacks posted from those threads
     * get delivered.
     */
    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
