// Stand-in for the XRecyclerView library: a RecyclerView that calls LoadingListener.onRefresh when
// pulled down at the top and released, and onLoadMore when scrolled down to its last item. Neither
// is called again until refreshComplete / loadMoreComplete ends the one running.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Where a touch at the top started; -1 when the touch did not start at the top.
     */
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled before RecyclerView sees the release, so a pull on a short list is a refresh only.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pull = ev.getY() - downY;
                if (downY >= 0 && !canScrollVertically(-1) && pull > 60 * getResources().getDisplayMetrics().density
                        && loadingListener != null && !refreshing && !loadingMore) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadingListener != null && !refreshing && !loadingMore
                && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
