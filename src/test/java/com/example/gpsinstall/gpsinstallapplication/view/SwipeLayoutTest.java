/*
 * Hosts SwipeLayout and HorizontalSwipeLayout in a Robolectric activity, sends them single-finger
 * touch streams through dispatchTouchEvent, and checks scroll offsets and child positions. Every
 * event is followed by 20 ms of main-looper time. A release then calls computeScroll thirty times
 * so that any animated settle has finished before the asserts.
 */
package com.example.gpsinstall.gpsinstallapplication.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Controls no Java file uses: SwipeLayout bounces around its ScrollView, HorizontalSwipeLayout reveals its second child. */
@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    /**
     * The explicit size plus an idle makes layout run before any touch arrives.
     */
    private static void host(ViewGroup layout, int width, int height) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Under Robolectric the 20 ms idle also moves SystemClock forward, so events in a stream are
     * 20 ms apart.
     */
    private static void touch(ViewGroup layout, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * The first point is sent as ACTION_DOWN and the rest as ACTION_MOVE, with no ACTION_UP, so
     * the gesture stays open for release().
     */
    private static void drag(ViewGroup layout, float[] x, float[] y) {
        for (int i = 0; i < x.length; i++) {
            touch(layout, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x[i], y[i]);
        }
    }

    private static void release(ViewGroup layout, float x, float y) {
        touch(layout, MotionEvent.ACTION_UP, x, y);
        // 30 rounds of 20 ms give about 600 ms of settle time.
        for (int i = 0; i < 30; i++) {
            layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void pullingDownAtTheTopMovesTheLayoutAndItBouncesBack() {
        SwipeLayout layout = new SwipeLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        ScrollView scrollView = new ScrollView(layout.getContext());
        scrollView.addView(new View(layout.getContext()), new ViewGroup.LayoutParams(300, 2000));
        layout.addView(scrollView);
        // onFinishInflate is called directly because the layout is built in code and no inflater
        // calls it.
        layout.onFinishInflate();
        host(layout, 300, 400);
        // A 100 px downward pull with the ScrollView at its top.
        drag(layout, new float[]{150, 150, 150}, new float[]{100, 130, 200});
        // The layout takes 80 of the 100 px as a negative scroll, and the inner ScrollView does
        // not move.
        assertEquals(-80, layout.getScrollY());
        assertEquals(0, scrollView.getScrollY());
        release(layout, 150, 200);
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void draggingLeftRevealsTheSecondChildAndDraggingRightHidesIt() {
        HorizontalSwipeLayout layout = new HorizontalSwipeLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        View content = new View(layout.getContext());
        View action = new View(layout.getContext());
        // The content fills the width and the action child is 120 px wide.
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(action, new ViewGroup.LayoutParams(120, 100));
        layout.onFinishInflate();
        // The second child stays hidden until a swipe reveals it.
        assertEquals(View.GONE, action.getVisibility());
        host(layout, 300, 100);
        // A 100 px drag to the left, from x 250 to 150.
        drag(layout, new float[]{250, 200, 150}, new float[]{50, 50, 50});
        release(layout, 150, 50);
        assertEquals(View.VISIBLE, action.getVisibility());
        // The content moves left by the action width, 120, and the action sits at 300 - 120 = 180.
        assertEquals(-120, content.getLeft());
        assertEquals(180, action.getLeft());
        // A slow drag on the open menu that leaves it more than half open keeps it open.
        drag(layout, new float[]{250, 270, 290, 285, 280}, new float[]{50, 50, 50, 50, 50});
        release(layout, 280, 50);
        assertEquals(-120, content.getLeft());
        // A 50 px drag to the right closes the menu: the content is back at 0 and the action at
        // 300, just past the right edge.
        drag(layout, new float[]{100, 120, 150}, new float[]{50, 50, 50});
        release(layout, 150, 50);
        assertEquals(0, content.getLeft());
        assertEquals(300, action.getLeft());
    }
}
