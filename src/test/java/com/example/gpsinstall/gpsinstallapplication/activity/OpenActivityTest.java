/*
 * Checks where OpenActivity goes after its start delay: it opens MainActivity only when an account
 * is saved, a location fix arrives and the login is accepted; otherwise it opens LoginActivity. In
 * every case it finishes itself.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.Manifest;

import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher logs a saved account in after a fix, else opens the login screen. */
public class OpenActivityTest extends UiTestBase {

    private OpenActivity start() {
        OpenActivity activity = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // The 1500 ms idle lets the launcher's delayed step run before the assertions.
        idleFor(1500);
        return activity;
    }

    private void assertOpensAndCloses(OpenActivity open, Class<?> screen) {
        assertOpens(open, screen);
        assertTrue(open.isFinishing());
    }

    @Test
    public void savedAccountWithFixLogsInAndOpensMain() {
        saveAccount();
        giveFix(22.54, 113.95);
        assertOpensAndCloses(start(), MainActivity.class);
        // A successful start also stores the fix in CacheUtil under LATITUDE.
        assertTrue(CacheUtil.getFloat("LATITUDE", 0) > 22);
    }

    @Test
    public void withoutAccountOpensLogin() {
        giveFix(22.54, 113.95);
        assertOpensAndCloses(start(), LoginActivity.class);
    }

    @Test
    public void withoutFixOpensLogin() {
        saveAccount();
        // Permission is granted but no fix is given, so the launcher waits; 31 s of idle time lets
        // that wait end before it falls back to login.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OpenActivity open = start();
        idleFor(31000);
        assertOpensAndCloses(open, LoginActivity.class);
    }

    @Test
    public void refusedLoginOpensLogin() {
        CacheUtil.putString("ACCOUNT", ACCOUNT);
        // A wrong saved password is refused and also leads to the login screen.
        CacheUtil.putString("PASSWD", "wrong");
        giveFix(22.54, 113.95);
        assertOpensAndCloses(start(), LoginActivity.class);
    }
}
