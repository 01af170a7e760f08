/*
 * Drives the feedback screen against the test server, logging in before each page is built. One
 * test checks the character counter and submit button as text is typed, then submits successfully.
 * The other stops the server before submitting.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.view.View;

import com.example.gpsinstall.gpsinstallapplication.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback counter and button state, submit to the stand-in, and a failed submit. */
public class FeedbackActivityTest extends UiTestBase {

    private FeedbackActivity open() {
        login();
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void countsTextAndSubmitsThenCloses() {
        FeedbackActivity a = open();
        View submit = a.findViewById(R.id.submit_button);
        // Submit starts disabled with an empty box. Three spaces count toward the counter as 3/100
        // but still leave it disabled.
        assertFalse(submit.isEnabled());
        type(a, R.id.feedback_edittext, "   ");
        assertEquals("3/100", text(a, R.id.number_textview));
        assertFalse(submit.isEnabled());
        type(a, R.id.feedback_edittext, "定位偏差大");
        assertEquals("5/100", text(a, R.id.number_textview));
        assertTrue(submit.isEnabled());
        click(a, R.id.submit_button);
        waitFor(() -> dialogText().equals("提交成功"));
        assertEquals(Collections.singletonList("定位偏差大"), server.feedback());
        // The success dialog shows first, and the page only closes after about 1.5 s, so the test
        // idles before checking.
        idleFor(1500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreachableServerShowsErrorAndStays() {
        FeedbackActivity a = open();
        type(a, R.id.feedback_edittext, "定位偏差大");
        String port = String.valueOf(server.getPort());
        // The port is read before stopping so the wait can match the connection error text that
        // names it.
        server.stop();
        click(a, R.id.submit_button);
        waitFor(() -> dialogText().contains(port));
        idleFor(1500);
        assertFalse(a.isFinishing());
        // After the failed submit the button shows its normal label again and the page stays open.
        assertEquals("提交", text(a, R.id.submit_button));
    }
}
