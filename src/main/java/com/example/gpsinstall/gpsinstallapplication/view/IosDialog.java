/*
 * Shows a centred confirmation card. DialogBuilder writes the title, message, button labels and
 * listener straight into a fresh IosDialog. create() builds a white card with 12dp rounded corners
 * and shows it. The card stacks an optional title, the padded message, a 1px divider, and a button
 * row: cancel on the left, confirm on the right, split by a 1px vertical line. Button taps go only
 * to the OnButtonClickListener; the dialog closes through that listener's dismiss() or the back
 * key.
 */
package com.example.gpsinstall.gpsinstallapplication.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.tools.DisplayUtil;

/**
 * 居中的确认提示框(标题、内容、取消和确定按钮)
 */

public class IosDialog extends Dialog {
    private Context context;
    private OnButtonClickListener listener;
    /**
     * asureText and cancelText fall back to 确定 and 取消 when null. A null text still gets its padded
     * row, which shows as blank space.
     */
    private String title, text, asureText, cancelText;

    public IosDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Builds the content in code and shows the dialog in the centre, 50dp in from each side.
     * Neither button dismisses the dialog: the listener must call dismiss().
     */
    public IosDialog createDialog() {
        int lineColor = context.getResources().getColor(R.color.line_color);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.white));
        // setCornerRadius takes pixels, so the 12dp radius is converted first.
        background.setCornerRadius(DisplayUtil.dp2px(12));
        layout.setBackground(background);
        // A null title leaves the title row out.
        if (title != null) {
            TextView titleTextView = newTextView(title, R.color.main_text_color, R.dimen.normal_title_text_size);
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
            // The title has top padding only; the message row's 20dp padding on all sides puts the
            // gap between them.
            titleTextView.setPadding(0, DisplayUtil.dp2px(20), 0, 0);
            layout.addView(titleTextView);
        }
        TextView textView = newTextView(text, R.color.main_text_color, R.dimen.normal_constent_text_size);
        textView.setPadding(DisplayUtil.dp2px(20), DisplayUtil.dp2px(20), DisplayUtil.dp2px(20), DisplayUtil.dp2px(20));
        layout.addView(textView);
        View line = new View(context);
        line.setBackgroundColor(lineColor);
        // A height of 1 in layout params is one physical pixel, not 1dp.
        layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttonLayout = new LinearLayout(context);
        TextView cancelTextView = newTextView(cancelText == null ? "取消" : cancelText, R.color.other_text_color, R.dimen.normal_title_text_size);
        TextView asureTextView = newTextView(asureText == null ? "确定" : asureText, R.color.main_color, R.dimen.normal_title_text_size);
        // Width 0 with weight 1 on both buttons splits what the 1px line leaves: a 300px row gives
        // each button about 149.5px.
        buttonLayout.addView(cancelTextView, new LinearLayout.LayoutParams(0, DisplayUtil.dp2px(45), 1));
        View buttonLine = new View(context);
        buttonLine.setBackgroundColor(lineColor);
        buttonLayout.addView(buttonLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonLayout.addView(asureTextView, new LinearLayout.LayoutParams(0, DisplayUtil.dp2px(45), 1));
        layout.addView(buttonLayout);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener != null) listener.onCancelClick();
            }
        });
        asureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onAsureClick();
            }
        });
        show();
        setContentView(layout);
        setCancelable(true);
        // Back closes the dialog without calling either listener method; taps outside are ignored.
        setCanceledOnTouchOutside(false);
        // The context must be an Activity, as in SingleWheelViewDialog.
        getWindow().setLayout(DisplayUtil.getWindowWidth((Activity) context) - DisplayUtil.dp2px(50) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Shared by the title, message and both buttons. getDimension already returns pixels, so the
     * size is set with COMPLEX_UNIT_PX to avoid scaling it twice.
     */
    private TextView newTextView(String content, int colorId, int sizeId) {
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(colorId));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeId));
        return textView;
    }

    /**
     * onAsureClick is the right-hand confirm button and onCancelClick the left one; back calls
     * neither.
     */
    public interface OnButtonClickListener {
        void onAsureClick();

        void onCancelClick();
    }

    /**
     * Each builder wraps one IosDialog; its setters write straight into that dialog's fields, so
     * changes after create() do not reach the views already built.
     */
    public static class DialogBuilder {
        IosDialog dialog;

        public DialogBuilder(Context context) {
            dialog = new IosDialog(context);
        }

        public DialogBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public DialogBuilder setText(String text) {
            dialog.text = text;
            return this;
        }

        public DialogBuilder setAsureText(String asureText) {
            dialog.asureText = asureText;
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            dialog.cancelText = cancelText;
            return this;
        }

        public DialogBuilder addListener(OnButtonClickListener listener) {
            dialog.listener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog immediately; there is no separate show() step.
         */
        public IosDialog create() {
            // Each call builds a new layout and shows the same dialog again.
            return dialog.createDialog();
        }
    }
}
