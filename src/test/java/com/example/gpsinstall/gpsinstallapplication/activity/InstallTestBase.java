package com.example.gpsinstall.gpsinstallapplication.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.Consumer;

/** Shared steps of the install-flow tests: replies as the app gets them, dialog texts. */
public abstract class InstallTestBase extends ServerTestBase {

    /** Makes one SyncHelper call and returns the obj of its reply posted with the given what. */
    protected static Object reply(int what, Consumer<Handler> call) {
        Object[] box = new Object[2];
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == what) {
                    box[0] = msg.obj;
                    box[1] = true;
                }
            }
        });
        waitFor(() -> box[1] != null);
        return box[0];
    }

    /** Logs in and fetches the underway order with this id through getOrderList. */
    @SuppressWarnings("unchecked")
    protected OrderItem order(int id) {
        login();
        for (OrderItem o : (ArrayList<OrderItem>) reply(5, h -> SyncHelper.getOrderList(1, 1, h))) {
            if (o.getId() == id) return o;
        }
        throw new AssertionError("no order " + id);
    }

    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of every dialog now showing. */
    protected static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) sb.append(texts(d.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    /** Taps the row or button with this text in a showing dialog. */
    protected static void click(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (view != null) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + dialogText());
    }
}
