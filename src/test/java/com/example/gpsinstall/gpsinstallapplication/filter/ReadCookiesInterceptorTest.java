/*
 * Checks that ReadCookiesInterceptor keeps the Set-Cookie values from replies in CacheUtil under
 * "JSESSIONID", so later requests can send them back. The first test logs in and loads
 * MineActivity's user name with the stored cookie. It then clears the cookie and expects the
 * "访问错误" dialog with an empty name. The second test runs the interceptor in a client whose next
 * interceptor makes up the replies, so no server is reached.
 */
package com.example.gpsinstall.gpsinstallapplication.filter;

import android.app.Dialog;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.activity.MineActivity;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply's Set-Cookie is kept and carried back by later requests; several headers merge. */
public class ReadCookiesInterceptorTest extends ServerTestBase {

    /**
     * Each call builds a new MineActivity, which requests the user and fills name_textview.
     */
    private TextView userName() {
        return Robolectric.buildActivity(MineActivity.class).setup().get().findViewById(R.id.name_textview);
    }

    /**
     * The second interceptor answers every request itself with a 200, an empty body and one
     * Set-Cookie header per argument. ReadCookiesInterceptor sits before it, so it sees that
     * reply. Closing the response releases the body.
     */
    private void reply(String... setCookies) throws IOException {
        new OkHttpClient.Builder().addInterceptor(new ReadCookiesInterceptor()).addInterceptor(chain -> {
            Response.Builder reply = new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(null, ""));
            for (String cookie : setCookies) {
                reply.addHeader("Set-Cookie", cookie);
            }
            return reply.build();
        }).build().newCall(new Request.Builder().url(server.getUrl()).build()).execute().close();
    }

    @Test
    public void sessionCookieIsKeptAndSentBack() {
        login();
        String cookie = CacheUtil.getString("JSESSIONID", "");
        // The stored value may hold other cookies ahead of JSESSIONID, joined with ";".
        assertTrue(cookie.startsWith("JSESSIONID=") || cookie.contains(";JSESSIONID="));
        // "DOMAIN" holds the same string as "JSESSIONID".
        assertEquals(cookie, CacheUtil.getString("DOMAIN", ""));
        TextView name = userName();
        waitFor(() -> name.getText().toString().equals("张师傅"));

        // With the stored cookie cleared, the next request carries no session and the server
        // refuses it.
        CacheUtil.putString("JSESSIONID", "");
        TextView refused = userName();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("访问错误", shadowOf(error.getWindow().getDecorView()).innerText().trim());
        assertEquals("", refused.getText().toString());
    }

    @Test
    public void severalSetCookieHeadersMergeOnceAndRepliesWithoutKeepTheSession() throws IOException {
        reply("a=1; Path=/", "b=2; Path=/");
        String merged = CacheUtil.getString("JSESSIONID", "");
        // Comparing as sets checks only which pieces appear, not their order. Splitting on ";"
        // keeps the leading space of " Path=/".
        assertEquals(new HashSet<>(Arrays.asList("a=1", " Path=/", "b=2")), new HashSet<>(Arrays.asList(merged.split(";"))));
        // The length check pins down the pieces: 3 + 7 + 3 = 13 characters of pieces plus 2
        // separators is 15, the length of "a=1; Path=/;b=2". So the shared Path=/ appears only
        // once.
        assertEquals("a=1; Path=/;b=2".length(), merged.length());
        // A reply with no Set-Cookie header leaves the stored value unchanged.
        reply();
        assertEquals(merged, CacheUtil.getString("JSESSIONID", ""));
    }
}
