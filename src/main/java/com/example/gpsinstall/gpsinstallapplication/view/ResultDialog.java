package com.example.gpsinstall.gpsinstallapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.tools.DisplayUtil;

/**
 * 结果提示框:1 等待, 2 成功, 3和4 失败
 */

public class ResultDialog extends Dialog {
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnShowingListener listener;
    private ProgressBar progressBar;
    private ImageView resultImageView;
    private TextView resultTextView;
    private int width = 155, height = 155;

    public ResultDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Builds the content and sizes the window, but does not show it: the caller calls show()
     * and then start().
     */
    public ResultDialog createDialog() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#cc000000"));
        background.setCornerRadius(DisplayUtil.dp2px(10));
        layout.setBackground(background);
        progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(DisplayUtil.dp2px(50), DisplayUtil.dp2px(50)));
        resultImageView = new ImageView(context);
        layout.addView(resultImageView, new LinearLayout.LayoutParams(DisplayUtil.dp2px(50), DisplayUtil.dp2px(50)));
        resultTextView = new TextView(context);
        resultTextView.setGravity(Gravity.CENTER);
        resultTextView.setTextColor(context.getResources().getColor(R.color.white));
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.normal_constent_text_size));
        resultTextView.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(12), DisplayUtil.dp2px(10), 0);
        layout.addView(resultTextView);
        setContentView(layout);
        // Back cancels and reports onCancel(); a tap outside is ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onCancel();
            }
        });
        getWindow().setLayout(DisplayUtil.dp2px(width), DisplayUtil.dp2px(height));
        return this;
    }

    /**
     * Shows the mark for type (1 a spinner, 2 circle_succeed, any other circle_error) with text
     * and reports onStart(). Type 1 stays until dismissed; the others dismiss themselves after
     * 1.5 s and then report onFinish(). A new start() replaces a pending close.
     */
    public void start(int type, String text) {
        handler.removeCallbacksAndMessages(null);
        progressBar.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        resultImageView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        resultImageView.setImageResource(type == 2 ? R.drawable.circle_succeed : R.drawable.circle_error);
        resultTextView.setText(text);
        if (listener != null) listener.onStart();
        if (type == 1) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (listener != null) listener.onFinish();
            }
        }, 1500);
    }

    public void setResultText(String text) {
        resultTextView.setText(text);
    }

    public void setOnShowingListener(OnShowingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStop() {
        // Dismissed before its time (by the caller or back): the pending close and its
        // onFinish() are dropped.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    public interface OnShowingListener {
        void onCancel();

        void onStart();

        void onFinish();
    }

    public static class DialogBuilder {
        ResultDialog dialog;

        public DialogBuilder(Context context) {
            dialog = new ResultDialog(context);
        }

        /**
         * Window size in dp; 155 x 155 when not set.
         */
        public DialogBuilder setDialogSize(int width, int height) {
            dialog.width = width;
            dialog.height = height;
            return this;
        }

        /**
         * Builds the dialog without showing it, unlike the other builders: its callers show it
         * themselves when it is not showing.
         */
        public ResultDialog create() {
            return dialog.createDialog();
        }
    }
}
