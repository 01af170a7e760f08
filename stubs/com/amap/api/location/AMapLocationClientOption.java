/*
 * Stand-in for the AMap location SDK: the client's options; here only the report interval.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;

    /** Least time in milliseconds between two reported fixes. */
    public void setInterval(long interval) {
        this.interval = interval;
    }
}
