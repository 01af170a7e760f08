/*
 * A horizontal row that reveals a second child, the action view, when the first child, the
 * content, is swiped left. ViewDragHelper turns touches into drags, and the callback moves the
 * other child by the same dx so both slide together. onMeasure sets the drag distance to the
 * action view's width. On release, the callback picks open or closed from fling velocity, then
 * from position, and computeScroll runs the settling animation frame by frame. openMenu and
 * closeMenu start the same animation from code.
 */
package com.example.gpsinstall.gpsinstallapplication.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class HorizontalSwipeLayout extends LinearLayout {
    /**
     * Compared with release velocity, in pixels per second, in onViewReleased.
     */
    private final double AUTO_OPEN_SPEED_LIMIT = 800.0;
    private ViewDragHelper viewDragHelper;
    private View contentView;
    private View actionView;
    /**
     * Equals the action view's measured width, which is how far left the content can travel.
     */
    private int dragDistance;
    /**
     * Last left edge of contentView, updated on each move and read on release.
     */
    private int draggedX;
    /**
     * Set to the target state when a slide begins, not when it finishes.
     */
    public boolean isMenuShowing = false;

    public HorizontalSwipeLayout(Context context) {
        this(context, null);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        viewDragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Needs at least two children declared in XML, with content first and actions second.
        contentView = getChildAt(0);
        actionView = getChildAt(1);
        // Kept hidden until the first drag or openMenu makes it visible.
        actionView.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        dragDistance = actionView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The helper decides whether the gesture is a drag. Returning true takes the touch stream
        // away from the children.
        boolean shouldIntercept = viewDragHelper.shouldInterceptTouchEvent(event);
        if (shouldIntercept) {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        viewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each call advances the settle animation one step. While it is still moving, another
        // frame is posted.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void openMenu() {
        if (actionView.getVisibility() == GONE) {
            actionView.setVisibility(VISIBLE);
        }
        // For a 200px action view, the content slides to left -200.
        viewDragHelper.smoothSlideViewTo(contentView, -dragDistance, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        isMenuShowing = true;
    }

    public void closeMenu() {
        viewDragHelper.smoothSlideViewTo(contentView, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        isMenuShowing = false;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child may be dragged, and the other follows.
            return child == contentView || child == actionView;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == contentView) {
                // Moving the other child by the same dx keeps the two side by side.
                actionView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            draggedX = contentView.getLeft();

            if (actionView.getVisibility() == GONE) {
                actionView.setVisibility(VISIBLE);
            }

            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // For example, with no padding and dragDistance 200, left -250 clamps to -200 and left
            // 30 clamps to 0.
            if (child == contentView) {
                // X orientation, limited to negative number, that is, the leftward slide
                // getPaddingLeft() is ViewGroup the left filling
                return Math.min(Math.max(-getPaddingLeft() - dragDistance, left), 0);
            } else {
                // With no padding, content width 1000 and dragDistance 200, the action view's left
                // stays within 800..1000.
                int minLeft = getPaddingLeft() + contentView.getMeasuredWidth() - dragDistance;
                int maxLeft = getPaddingLeft() + contentView.getMeasuredWidth() + getPaddingRight();

                return Math.min(Math.max(left, minLeft), maxLeft);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper capture horizontal drags.
            return dragDistance;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            boolean isOpen;
            // A rightward fling above the limit closes and a leftward one opens. Otherwise the
            // menu opens only if dragged at least halfway: with 200, -100 opens and -99 closes.
            if (xvel > AUTO_OPEN_SPEED_LIMIT) {
                isOpen = false;
            } else if (xvel < -AUTO_OPEN_SPEED_LIMIT) {
                isOpen = true;
            } else if (draggedX <= -dragDistance / 2) {
                isOpen = true;
            } else {
                isOpen = false;
            }

            int finalLeft = isOpen ? -dragDistance : 0;
            // Always animates contentView, even when actionView was released. The action view
            // follows through onViewPositionChanged.
            viewDragHelper.smoothSlideViewTo(contentView, finalLeft, 0);
            ViewCompat.postInvalidateOnAnimation(HorizontalSwipeLayout.this);
            isMenuShowing = isOpen;
        }
    }
}
