/*
 * Thin wrappers over Android intents and system services. Every one except call() uses the
 * application context, so no activity is needed.
 */
package com.example.gpsinstall.gpsinstallapplication.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.example.gpsinstall.gpsinstallapplication.application.MinApplication;

/**
 * 系统功能：拨号、剪贴板、版本号、网络状态
 */
public class SystemUtil {

    /**
     * 打开拨号界面并填好号码，不直接拨出
     */
    public static void call(Context context, String phone) {
        // ACTION_DIAL needs no CALL_PHONE permission. startActivity throws
        // ActivityNotFoundException when no app handles the intent, and a non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK to start one.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void copyToBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) MinApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 当前版本名，取不到时为 ""
     */
    public static String getCurrentVersion() {
        Context context = MinApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MinApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for an active network that is connected; it does not check that the server can
        // be reached.
        return info != null && info.isConnected();
    }
}
