/*
 * Wraps a single ScrollView and lets the user drag the whole layout past the content's top or
 * bottom edge. When the finger lifts, the layout animates back to rest. onInterceptTouchEvent
 * decides when a drag belongs to this layout rather than to the ScrollView, and onTouchEvent then
 * shifts this layout's own scroll offset. resetView and computeScroll run a Scroller animation
 * back to offset 0. startY is shared by both touch methods and holds the last finger position.
 */
package com.example.gpsinstall.gpsinstallapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 支持上下滑动回弹
 */

public class SwipeLayout extends RelativeLayout {
    private Scroller scroller;
    private ScrollView contentView;
    /**
     * lag scales finger movement, so at the default 0.8 a 10 px drag moves the layout 8 px.
     */
    private float lag = 0.8f, startY;
    private int touchSlop, duration = 250;
    private boolean lock;// 锁定,不能滑动

    public SwipeLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Minimum finger movement, in pixels, before a drag counts as a swipe.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires exactly one child that is a ScrollView; with no children getChildAt returns
        // null, which also throws.
        if (getChildCount() > 1 || !(getChildAt(0) instanceof ScrollView)) {
            throw new RuntimeException("child must be a ScrollView");
        }
        contentView = (ScrollView) getChildAt(0);
        // Posted so the scroll to the top runs later on the UI thread, after inflation finishes.
        contentView.post(new Runnable() {
            public void run() {
                contentView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, touches are consumed and the layout does not move.
        if (lock) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Moving the finger down gives a negative delta. For example, going from y 100 to
                // 110 gives (100 - 110) * 0.8 = -8, so scrollY goes negative and the content
                // shifts down. The int cast drops fractions, so sub-pixel steps are lost.
                moveView((startY - ev.getY()) * lag);
                startY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting the finger or a cancelled gesture starts the spring-back animation.
                resetView();
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lock) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // The layout is already pulled down past its rest position, so the gesture stays
                // with this layout.
                if (getScrollY() < 0) {
                    return true;
                }
                // Intercepts in three cases, each needing movement beyond the slop: the content
                // fits entirely, sits at the top and the finger moves up; the content sits at the
                // top and the finger moves down; or the content is scrolled to the bottom and the
                // finger moves up. Otherwise the ScrollView scrolls normally.
                if ((contentView.getScrollY() == 0
                        && contentView.getChildAt(0).getHeight() + contentView.getPaddingTop() + contentView
                        .getPaddingBottom() <= contentView.getHeight()
                        && startY - ev.getY() > touchSlop)
                        ||
                        (contentView.getScrollY() == 0 && ev.getY() - startY > touchSlop)
                        ||
                        (contentView.getScrollY() + contentView.getHeight() - contentView.getPaddingTop() - contentView
                                .getPaddingBottom() == contentView.getChildAt(0).getHeight() && startY - ev.getY() > touchSlop)) {
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame applies the Scroller's next position and requests another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void moveView(float y) {
        scrollBy(0, (int) y);
    }

    private void resetView() {
        // Scrolls by -scrollY over duration ms, ending at 0. For example, starting from -40 with
        // the default 250 ms, the layout eases back to 0 in a quarter second.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), duration);
        postInvalidate();
    }

    public void setLag(float lag) {
        this.lag = lag;
    }

    /**
     * Takes effect from the next release of the finger.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

}
