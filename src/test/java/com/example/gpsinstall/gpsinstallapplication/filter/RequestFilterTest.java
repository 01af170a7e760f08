/*
 * Exercises RequestFilter and ResponseFilter, with the network state set through the shadow
 * ConnectivityManager. With no active network, a feedback submit only shows a toast and never
 * reaches the server. Once Wi-Fi is connected, the same button sends the feedback. Stopping the
 * server makes MineActivity's request fail into the "访问错误" dialog, which closes after 1500 ms. The
 * second test builds the filters directly, using a Handler that records message codes and a
 * callback that records replies.
 */
package com.example.gpsinstall.gpsinstallapplication.filter;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.Interface.UtilHttpCallBack;
import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.activity.FeedbackActivity;
import com.example.gpsinstall.gpsinstallapplication.activity.MineActivity;
import com.example.gpsinstall.gpsinstallapplication.server.ParamHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** No network stops a request with a toast and the next press is sent; a failed request shows the error dialog; the filters' rules. */
public class RequestFilterTest extends ServerTestBase {

    /**
     * A null info means no active network.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void noNetworkShowsToastThenNextPressIsSentAndFailedRequestShowsError() throws InterruptedException {
        login();
        network(null);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.feedback_edittext)).setText("定位偏差大");
        View submit = feedback.findViewById(R.id.submit_button);
        submit.performClick();
        // Running the pending main-looper work shows the toast.
        idleFor(0);
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        // Sleeping 300 ms and idling again gives a background send time to arrive. The server's
        // feedback list stays empty, and no dialog appears.
        Thread.sleep(300);
        idleFor(0);
        assertTrue(server.feedback().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // A connected Wi-Fi info lets the filter pass the request.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // A second press of the same button is sent, so the earlier blocked press left nothing in
        // its way.
        submit.performClick();
        // The result dialog appears once the reply has come back, and by then the server holds
        // exactly the one feedback text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(Collections.singletonList("定位偏差大"), server.feedback());
        idleFor(1500);
        assertTrue(feedback.isFinishing());

        // With the server stopped, the MineActivity request below fails on the network side.
        server.stop();
        Robolectric.buildActivity(MineActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("访问错误", shadowOf(error.getWindow().getDecorView()).innerText().trim());
        idleFor(1500);
        assertFalse(error.isShowing());
    }

    @Test
    public void filterOffSendsWithoutNetworkAndNullErrorBecomesUnknown() {
        network(null);
        List<Integer> posted = new ArrayList<>();
        List<String> replies = new ArrayList<>();
        // The Handler callback records each message's what and returns true, marking it handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> posted.add(msg.what));
        UtilHttpCallBack callBack = new UtilHttpCallBack() {
            public void onSucceed(String result) {
                replies.add(result);
            }

            public void onFailed(String errorInfo) {
                replies.add(errorInfo);
            }
        };
        // The first argument, false, turns the network check off, so the login call goes out even
        // with no network set. The raw reply reaches onSucceed, and no message is posted.
        new RequestFilter(false, ParamHelper.getLoginCall(ACCOUNT, PASSWD, 0, 0, ""), handler,
                new ResponseFilter(handler, callBack)).send();
        waitFor(() -> !replies.isEmpty());
        assertTrue(replies.get(0).contains("\"success\":true"));
        assertTrue(posted.isEmpty());

        // onFailed(null) reaches the callback as "未知错误" and posts message 4100; idleFor(0) lets
        // the handler run it.
        new ResponseFilter(handler, callBack).onFailed(null);
        idleFor(0);
        assertEquals("未知错误", replies.get(1));
        assertEquals(4100, (int) posted.get(0));
    }
}
