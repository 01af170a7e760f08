/*
 * Wraps one private preferences file with typed string and float getters and setters. Each call
 * looks the file up again through the application context, so the class itself holds no state.
 */
package com.example.gpsinstall.gpsinstallapplication.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.gpsinstall.gpsinstallapplication.application.MinApplication;

/**
 * 本地缓存：账号、密码、推送 TOKEN、会话 Cookie、最近定位，以及服务器地址设置 SERVER_URL、PHOTO_URL。
 * All values live in the one SharedPreferences file "gpsinstall".
 */
public class CacheUtil {
    private static final String FILE_NAME = "gpsinstall";

    private static SharedPreferences getPreferences() {
        return MinApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but the in-memory map is updated at once, so a
        // getString straight after sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        // defValue comes back for a key never written; a key stored as another type makes this
        // throw ClassCastException.
        return getPreferences().getString(key, defValue);
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }
}
