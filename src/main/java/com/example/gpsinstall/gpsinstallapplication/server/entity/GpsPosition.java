/*
 * Every field has a getter and none has a setter or constructor argument, so instances are read
 * but never changed through this class.
 */
package com.example.gpsinstall.gpsinstallapplication.server.entity;

/**
 * A tracker's last report. Coordinates are GPS (WGS-84), times millisecond timestamps.
 */
public class GpsPosition {

    /**
     * Null when the server does not know the code.
     */
    private Integer gpsId;
    private String gprsCode;
    /**
     * 1 有线, 2 无线, 3 OBD.
     */
    private int gpsType;
    private String statusName;
    private String statusPlus;
    private String statusDes;
    private long updatetime;
    private long lastgpstime;
    private double speed;
    private double lat;
    private double lng;

    /**
     * An Integer keeps null apart from a real id. Unboxing a null into an int throws
     * NullPointerException, so check it first.
     */
    public Integer getGpsId() {
        return gpsId;
    }

    public String getGprsCode() {
        return gprsCode;
    }

    /**
     * An int default of 0 matches none of the three listed types.
     */
    public int getGpsType() {
        return gpsType;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusPlus() {
        return statusPlus;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public long getLastgpstime() {
        return lastgpstime;
    }

    public double getSpeed() {
        return speed;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
