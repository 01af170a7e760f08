/*
 * Starts MainActivity while logged in, takes the service intent it started and runs
 * GeTuiIntentService by hand twice: first with no payload, then with one. The broadcasts the
 * service sends are read from Robolectric's record of the application.
 */
package com.example.gpsinstall.gpsinstallapplication.service;

import android.content.Intent;

import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.activity.MainActivity;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.igexin.sdk.GTIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity starts the push service; its client id is saved as TOKEN and logs in again; payloads are broadcast. */
public class GeTuiIntentServiceTest extends ServerTestBase {

    /**
     * Robolectric keeps every broadcast the app sends, so the newest one is the one the service
     * just sent.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void clientIdBecomesTokenAndLogsInAgainAndPayloadIsBroadcast() {
        // An account, a location fix and a login are set up first, so that a session exists to
        // compare against.
        saveAccount();
        giveFix(22.54, 113.95);
        login();
        // The current session is saved so that a later login shows up as a changed JSESSIONID.
        String session = CacheUtil.getString("JSESSIONID", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GeTuiIntentService.class.getName(), start.getComponent().getClassName());
        // Start id 1, with no payload extra, makes the service broadcast its client id.
        Robolectric.buildService(GeTuiIntentService.class, start).create().startCommand(0, 1);
        Intent login = lastBroadcast();
        assertEquals(MainActivity.ACTION, login.getAction());
        String id = login.getStringExtra("id");
        // Waits until TOKEN equals the broadcast id and JSESSIONID has changed, which shows a
        // fresh login took place.
        waitFor(() -> id.equals(CacheUtil.getString("TOKEN", "")) && !session.equals(CacheUtil.getString("JSESSIONID", "")));

        byte[] payload = "{\"orderId\":101}".getBytes();
        // Start id 2 carries the payload under GTIntentService.EXTRA_PAYLOAD.
        Robolectric.buildService(GeTuiIntentService.class, new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload))
                .create().startCommand(0, 2);
        Intent push = lastBroadcast();
        assertEquals("com.gpsinstallapplication.action.push", push.getAction());
        // The push broadcast is expected to carry action 10001 and the payload bytes unchanged
        // under KEY_PAYLOAD.
        assertEquals(10001, push.getIntExtra("action", 0));
        assertArrayEquals(payload, push.getByteArrayExtra("KEY_PAYLOAD"));
    }
}
