/*
 * A mutable, Serializable record of one GPS device on an install. It holds the device code and
 * where the device is fitted, whether it is confirmed, its type and status, and the latest
 * report's times, speed, position and a reverse-geocoded address. Every field but id has both a
 * getter and a setter; id can be set but not read back.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;

//GPS设备
public class GpsItem implements Serializable {
    private int id;
    private String code;//设备编码
    private String installPos;//安装位置
    private boolean isAsure;//是否已确认正常
    private GpsType type;//设备类型
    private String status;//设备状态
    /**
     * Times in milliseconds, shown through DateUtil.timestamp2Second.
     */
    private long receiveDate;//接收时间
    private long locationDate;//定位时间
    private double speed;//速度 km/h
    private double latitude;
    private double longitude;
    private String address;//逆地理编码得到的地址

    /**
     * Every field keeps its default: 0 for numbers, false for isAsure, null for references.
     */
    public GpsItem() {
    }

    /**
     * Only the code is set. Every other field keeps its default until the setters fill it.
     */
    public GpsItem(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInstallPos() {
        return installPos;
    }

    public void setInstallPos(String installPos) {
        this.installPos = installPos;
    }

    public boolean isAsure() {
        return isAsure;
    }

    /**
     * isAsure and setAsure are the JavaBeans accessor names for the boolean isAsure.
     */
    public void setAsure(boolean asure) {
        isAsure = asure;
    }

    public GpsType getType() {
        return type;
    }

    public void setType(GpsType type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(long receiveDate) {
        this.receiveDate = receiveDate;
    }

    public long getLocationDate() {
        return locationDate;
    }

    public void setLocationDate(long locationDate) {
        this.locationDate = locationDate;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
