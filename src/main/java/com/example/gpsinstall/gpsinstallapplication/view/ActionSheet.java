/*
 * Shows a bottom option sheet. DialogBuilder writes the title, the sheet texts with their
 * listeners and the cancel listener straight into a fresh ActionSheet. create() then lays out the
 * rows and shows the sheet in one step. Rows are fixed-height TextViews stacked in a vertical
 * layout, and the layout's bg_color background shows between them.
 */
package com.example.gpsinstall.gpsinstallapplication.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项菜单
 */

public class ActionSheet extends Dialog {
    private Context context;
    private String title;
    /**
     * sheets and listeners are parallel lists that addSheet keeps the same length; entry i of each
     * makes one row.
     */
    private List<String> sheets = new ArrayList<>();
    private List<View.OnClickListener> listeners = new ArrayList<>();
    /**
     * A null cancelListener leaves out the 取消 row; the sheet then closes only by back, a tap
     * outside or a row listener.
     */
    private View.OnClickListener cancelListener;

    public ActionSheet(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    /**
     * Builds the rows in code (title, one row per sheet, then 取消 after a gap) and shows the
     * dialog at the bottom, full width. No row dismisses by itself: its listener must.
     */
    public ActionSheet createDialog() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        // The title row gets a null listener, so tapping it does nothing.
        if (title != null) {
            addRow(layout, title, null, R.color.other_text_color, R.dimen.normal_constent_text_size);
        }
        for (int i = 0; i < sheets.size(); i++) {
            // Rows follow the order of addSheet calls; a null listener leaves that row with no
            // click handler.
            addRow(layout, sheets.get(i), listeners.get(i), R.color.main_color, R.dimen.normal_title_text_size);
        }
        if (cancelListener != null) {
            // The 8dp top margin is the gap above 取消; rows above are 1px apart, showing the line.
            TextView cancelTextView = addRow(layout, "取消", cancelListener, R.color.main_text_color, R.dimen.normal_title_text_size);
            ((LinearLayout.LayoutParams) cancelTextView.getLayoutParams()).topMargin = DisplayUtil.dp2px(8);
        }
        // Gravity is set on the window itself, so the sheet sits on the bottom edge; the full
        // width is applied after show().
        getWindow().setGravity(Gravity.BOTTOM);
        show();
        setContentView(layout);
        setCancelable(true);
        // Unlike IosDialog, a tap outside closes the sheet here, and no listener is told.
        setCanceledOnTouchOutside(true);
        // The context must be an Activity, as in SingleWheelViewDialog.
        getWindow().setLayout(DisplayUtil.getWindowWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    private TextView addRow(LinearLayout layout, String text, View.OnClickListener listener, int colorId, int sizeId) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        textView.setTextColor(context.getResources().getColor(colorId));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeId));
        if (listener != null) textView.setOnClickListener(listener);
        // Each row fills the width and is 50dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(50));
        // topMargin is in raw pixels, not dp, so the gap is one physical pixel at any density.
        if (layout.getChildCount() > 0) params.topMargin = 1;
        layout.addView(textView, params);
        return textView;
    }

    /**
     * Each builder wraps one ActionSheet; its setters write straight into that dialog's fields, so
     * changes after create() do not reach the rows already built.
     */
    public static class DialogBuilder {
        ActionSheet dialog;

        public DialogBuilder(Context context) {
            dialog = new ActionSheet(context);
        }

        public DialogBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        /**
         * The same text may be added twice; each call makes a separate row with its own listener.
         */
        public DialogBuilder addSheet(String text, View.OnClickListener listener) {
            dialog.sheets.add(text);
            dialog.listeners.add(listener);
            return this;
        }

        public DialogBuilder addCancelListener(View.OnClickListener cancelListener) {
            dialog.cancelListener = cancelListener;
            return this;
        }

        /**
         * Builds and shows the dialog immediately; there is no separate show() step.
         */
        public ActionSheet create() {
            return dialog.createDialog();
        }
    }
}
