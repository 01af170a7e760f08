/*
 * Formats millisecond timestamps as text in the device's default time zone, and reads the current
 * time.
 */
package com.example.gpsinstall.gpsinstallapplication.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间戳均为毫秒
 */
public class DateUtil {

    /**
     * 精确到分钟，如 2019-05-20 14:30
     */
    public static String formatDate(long time) {
        // A new SimpleDateFormat is built on each call, so calls from different threads never
        // share formatter state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static long timeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * 精确到秒，如 2019-05-20 14:30:05
     */
    public static String timestamp2Second(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
