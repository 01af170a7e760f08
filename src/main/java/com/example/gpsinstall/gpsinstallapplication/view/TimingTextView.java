package com.example.gpsinstall.gpsinstallapplication.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本框,按秒倒数
 */

public class TimingTextView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimingListener listener;
    private int maxTime, time;
    private boolean isAutoRefresh = true, running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time <= 0) {
                running = false;
                if (listener != null) listener.onFinish();
                return;
            }
            String thour = String.format(Locale.CHINA, "%02d", time / 3600);
            String tmin = String.format(Locale.CHINA, "%02d", time % 3600 / 60);
            String tsec = String.format(Locale.CHINA, "%02d", time % 60);
            if (isAutoRefresh) setText(thour + ":" + tmin + ":" + tsec);
            if (listener != null) listener.onTiming(time, thour, tmin, tsec, TimingTextView.this);
            handler.postDelayed(this, 1000);
        }
    };

    public TimingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 倒计时总秒数,同时重置当前计数
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
        this.time = maxTime;
    }

    /**
     * true (the default) writes the time left as hh:mm:ss into the view on every tick; false
     * leaves the text to the listener.
     */
    public void setIsAutoRefresh(boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    public void setOnTimingListener(OnTimingListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onStart(), then onTiming() once a second with the seconds left, and onFinish() when
     * the count reaches 0. Does nothing while already counting.
     */
    public void start() {
        if (running) return;
        running = true;
        if (listener != null) listener.onStart();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops a running count early and reports onFinish(), so the caller can restore the view.
     */
    public void stop() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(tick);
        if (listener != null) listener.onFinish();
    }

    /**
     * Sets the count back to the full time; a running count goes on from there.
     */
    public void reset() {
        time = maxTime;
    }

    public interface OnTimingListener {
        void onTiming(int time, String thour, String tmin, String tsec, TextView textView);

        void onStart();

        void onFinish();
    }
}
