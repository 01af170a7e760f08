/*
 * Converts between dp, sp and pixels with the application's display metrics, and reads an
 * activity's window width.
 */
package com.example.gpsinstall.gpsinstallapplication.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.example.gpsinstall.gpsinstallapplication.application.MinApplication;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * MinApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / MinApplication.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
