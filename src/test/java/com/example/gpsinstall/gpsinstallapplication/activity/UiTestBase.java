package com.example.gpsinstall.gpsinstallapplication.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.view.ResultDialog;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Typing into, clicking and reading a screen's views, its ResultDialog and the screen it opens. */
abstract class UiTestBase extends ServerTestBase {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The text of the showing ResultDialog, or "" when none shows. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof ResultDialog) || !d.isShowing()) {
            return "";
        }
        ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) box.getChildAt(2)).getText().toString();
    }

    /** Waits for the activity to start a screen, checks which one and returns its intent. */
    static Intent assertOpens(Activity a, Class<?> screen) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
