package com.example.gpsinstall.gpsinstallapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带加载状态的按钮,文字取自android:text
 */

public class LoadingButton extends TextView {
    private CharSequence normalText;
    private boolean loading;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows "加载中..." until finishLoading(), then calls onStart() at once.
     * The enabled state is left to the caller, which sets it from its fields.
     */
    public void startLoading(OnStartListener listener) {
        if (!loading) {
            loading = true;
            normalText = getText();
            setText("加载中...");
        }
        listener.onStart();
    }

    /**
     * Restores the text from before startLoading(), then calls onFinish().
     */
    public void finishLoading(OnFinishListener listener) {
        if (loading) {
            loading = false;
            setText(normalText);
        }
        listener.onFinish();
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
