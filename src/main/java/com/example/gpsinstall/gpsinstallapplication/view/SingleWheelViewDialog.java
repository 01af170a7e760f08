/*
 * Builds and shows a dialog anchored to the bottom of the screen. It holds a single scrolling
 * wheel of string choices plus cancel and confirm buttons. Callers configure it through its
 * setters or through the nested DialogBuilder, which forwards each call to one dialog instance.
 * Every setting is only stored in a field until createDialog inflates the layout, applies the
 * settings and shows the window, so changes made after that call do not reach the visible views.
 * Button clicks and wheel scrolling are reported through the two listener interfaces, and both
 * read the current index and item back from the WheelView.
 */
package com.example.gpsinstall.gpsinstallapplication.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.tools.DisplayUtil;

import java.util.List;

/**
 * 单列选择窗口
 */

public class SingleWheelViewDialog extends Dialog {
    /**
     * Must be an Activity by the time createDialog runs, because the window width is taken from it
     * through a cast.
     */
    private Context context;
    private WheelView wheelView;
    private View view;
    private TextView dialogCancelTextView, dialogAsureTextView, dialogTitleTextView;
    private OnButtonClickListener clickListener;
    private OnWheelListener wheelListener;
    private String asureText, cancelText, title;
    private List<String> items;
    /**
     * For these fields 0 means unset, and createDialog substitutes a resource default (or 4 rows
     * for offset). An explicit 0, such as a fully transparent color, therefore cannot be chosen.
     * selection stays 0 unless set and is passed straight to the wheel.
     */
    private int offset, selection, textColor, textSize, titleTextColor, titleTextSize;
    /**
     * Wheel styling defaults, used unless the matching setters override them before createDialog
     * runs; sizes and paddings are handed to the WheelView unchanged.
     */
    private int
            wheelTextSize = 20,
            wheelTextPaddingLeft = 0,
            wheelTextPaddingRight = 0,
            wheelTextPaddingTop = 5,
            wheelTextPaddingBottom = 5,
            wheelTextFocusColor = Color.parseColor("#555555"),
            wheelTextOutsideColor = Color.parseColor("#555555"),
            wheelDivideLineColor = Color.parseColor("#f4f4f4");

    private boolean wheelable = true;

    /**
     * Uses the bottom-sheet style resource; the second constructor lets callers supply another
     * theme.
     */
    public SingleWheelViewDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    public SingleWheelViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Inflates the layout, copies every stored setting onto the views, wires the listeners and
     * shows the dialog, then returns this same instance. All setters must be called before it, and
     * the context must be an Activity.
     */
    public SingleWheelViewDialog createDialog() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_single_wheelview, null);
        dialogCancelTextView = view.findViewById(R.id.dialog_cancel_textview);
        dialogAsureTextView = view.findViewById(R.id.dialog_asure_textview);
        dialogTitleTextView = view.findViewById(R.id.dialog_title_textview);
        wheelView = view.findViewById(R.id.wheelview);
        // 标题内容
        dialogTitleTextView.setText(title);
        // A stored color of 0 falls back to the main text color resource.
        dialogTitleTextView.setTextColor(titleTextColor == 0 ? context.getResources().getColor(R.color.main_text_color) : titleTextColor);
        // The dimension resource is read in pixels and converted to sp, because setTextSize
        // expects sp; a custom titleTextSize is used as sp directly.
        dialogTitleTextView.setTextSize(titleTextSize == 0 ? DisplayUtil.px2sp(context.getResources().getDimension(R.dimen.normal_title_text_size)) : titleTextSize);
        // 取消文本内容
        dialogCancelTextView.setText(cancelText == null ? "取消" : cancelText);
        // The one textSize and textColor serve both buttons, so the two cannot be styled apart.
        dialogCancelTextView.setTextSize(textSize == 0 ? DisplayUtil.px2sp(context.getResources().getDimension(R.dimen.normal_constent_text_size)) : textSize);
        dialogCancelTextView.setTextColor(textColor == 0 ? context.getResources().getColor(R.color.main_color) : textColor);
        // 确定文本内容
        dialogAsureTextView.setText(asureText == null ? "确定" : asureText);
        dialogAsureTextView.setTextSize(textSize == 0 ? DisplayUtil.px2sp(context.getResources().getDimension(R.dimen.normal_constent_text_size)) : textSize);
        dialogAsureTextView.setTextColor(textColor == 0 ? context.getResources().getColor(R.color.main_color) : textColor);
        // An offset of 0 becomes 4, so setOffset(0) and never calling setOffset produce the same
        // wheel.
        wheelView.setOffset(offset == 0 ? 4 : offset);
        wheelView.setTextSize(wheelTextSize);
        wheelView.setTextPadding(wheelTextPaddingLeft, wheelTextPaddingTop, wheelTextPaddingRight, wheelTextPaddingBottom);
        wheelView.setTextFocusColor(wheelTextFocusColor);
        wheelView.setTextOutsideColor(wheelTextOutsideColor);
        wheelView.setDivideLineColor(wheelDivideLineColor);
        wheelView.setWheelable(wheelable);
        wheelView.setItems(items);
        // The stored selection, 0 by default, is applied after the items have been loaded.
        wheelView.setSeletion(selection);
        // 事件监听
        dialogCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses the dialog here; closing it is left to the listener or
                // to the cancelable settings below.
                if (clickListener != null) clickListener.onCancelClick();
            }
        });
        dialogAsureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the wheel's index and item at the moment of the click, which may differ
                // from the value given to setSelection.
                if (clickListener != null) clickListener.onAsureClick(wheelView.getSeletedIndex(), wheelView.getSeletedItem());
            }
        });
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The callback's own arguments are not forwarded; the index and item are read back
                // from the wheel instead.
                if (wheelListener != null) wheelListener.onWheel(wheelView.getSeletedIndex(), wheelView.getSeletedItem());
            }
        });
        // The window is anchored to the bottom edge before it is shown.
        getWindow().setGravity(Gravity.BOTTOM);
        // show runs before setContentView and setLayout. The size is applied afterwards: the full
        // window width of the Activity, with the height wrapping the content.
        show();
        setContentView(view);
        // A back press or a tap outside the sheet cancels it without calling onCancelClick.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Throws ClassCastException if the context is not an Activity.
        getWindow().setLayout(DisplayUtil.getWindowWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Like the other setters, this only stores the value for createDialog to read.
     */
    public void setAsureText(String asureText) {
        this.asureText = asureText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setWheelDivideLineColor(int wheelDivideLineColor) {
        this.wheelDivideLineColor = wheelDivideLineColor;
    }

    public void setWheelTextFocusColor(int wheelTextFocusColor) {
        this.wheelTextFocusColor = wheelTextFocusColor;
    }

    public void setWheelTextOutsideColor(int wheelTextOutsideColor) {
        this.wheelTextOutsideColor = wheelTextOutsideColor;
    }

    public void setWheelTextPadding(int wheelTextPaddingLeft, int wheelTextPaddingTop, int wheelTextPaddingRight, int wheelTextPaddingBottom) {
        this.wheelTextPaddingLeft = wheelTextPaddingLeft;
        this.wheelTextPaddingTop = wheelTextPaddingTop;
        this.wheelTextPaddingRight = wheelTextPaddingRight;
        this.wheelTextPaddingBottom = wheelTextPaddingBottom;
    }

    public void setWheelTextSize(int wheelTextSize) {
        this.wheelTextSize = wheelTextSize;
    }

    public void setWheelable(boolean wheelable) {
        this.wheelable = wheelable;
    }

    public void setOnButtonClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnWheelListener(OnWheelListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    /**
     * onCancelClick fires only when the cancel text is tapped. onAsureClick receives the wheel's
     * selected index and item when the confirm text is tapped.
     */
    public interface OnButtonClickListener {
        void onCancelClick();

        void onAsureClick(int index, String item);
    }

    /**
     * Called on each selection change of the wheel with its current index and item.
     */
    public interface OnWheelListener {
        void onWheel(int index, String item);
    }

    /**
     * Fluent wrapper: each method forwards to the single dialog made in the constructor and
     * returns this builder for chaining.
     */
    public static class DialogBuilder {
        SingleWheelViewDialog dialog;

        public DialogBuilder(Context context) {
            dialog = new SingleWheelViewDialog(context);
        }

        public DialogBuilder setAsureText(String asureText) {
            dialog.setAsureText(asureText);
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            dialog.setCancelText(cancelText);
            return this;
        }

        public DialogBuilder setItems(List<String> items) {
            dialog.setItems(items);
            return this;
        }

        public DialogBuilder setOffset(int offset) {
            dialog.setOffset(offset);
            return this;
        }

        public DialogBuilder setSelection(int selection) {
            dialog.setSelection(selection);
            return this;
        }

        public DialogBuilder setTextColor(int textColor) {
            dialog.setTextColor(textColor);
            return this;
        }

        public DialogBuilder setTextSize(int textSize) {
            dialog.setTextSize(textSize);
            return this;
        }

        public DialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public DialogBuilder setTitleTextColor(int titleTextColor) {
            dialog.setTitleTextColor(titleTextColor);
            return this;
        }

        public DialogBuilder setTitleTextSize(int titleTextSize) {
            dialog.setTitleTextSize(titleTextSize);
            return this;
        }

        public DialogBuilder setWheelDivideLineColor(int wheelDivideLineColor) {
            dialog.setWheelDivideLineColor(wheelDivideLineColor);
            return this;
        }

        public DialogBuilder setWheelTextFocusColor(int wheelTextFocusColor) {
            dialog.setWheelTextFocusColor(wheelTextFocusColor);
            return this;
        }

        public DialogBuilder setWheelTextOutsideColor(int wheelTextOutsideColor) {
            dialog.setWheelTextOutsideColor(wheelTextOutsideColor);
            return this;
        }

        public DialogBuilder setWheelTextPadding(int wheelTextPaddingLeft, int wheelTextPaddingTop, int wheelTextPaddingRight, int wheelTextPaddingBottom) {
            dialog.setWheelTextPadding(wheelTextPaddingLeft, wheelTextPaddingTop, wheelTextPaddingRight, wheelTextPaddingBottom);
            return this;
        }

        public DialogBuilder setWheelTextSize(int wheelTextSize) {
            dialog.setWheelTextSize(wheelTextSize);
            return this;
        }

        public DialogBuilder setWheelable(boolean wheelable) {
            dialog.setWheelable(wheelable);
            return this;
        }

        /**
         * Replaces rather than adds, so only the last listener passed is kept; the same holds for
         * addOnWheelListener.
         */
        public DialogBuilder addOnButtonClickListener(OnButtonClickListener clickListener) {
            dialog.setOnButtonClickListener(clickListener);
            return this;
        }

        public DialogBuilder addOnWheelListener(OnWheelListener wheelListener) {
            dialog.setOnWheelListener(wheelListener);
            return this;
        }

        /**
         * Builds, shows and returns the dialog in one step.
         */
        public SingleWheelViewDialog create() {
            return dialog.createDialog();
        }
    }
}
