package com.example.gpsinstall.gpsinstallapplication.server.entity;

import java.util.ArrayList;

/**
 * One install order as the order lists return it. Times are millisecond timestamps; the pickup and
 * install coordinates are Baidu (BD-09) ones, 0/0 when the address is not filled in.
 */
public class Order {

    private int id;
    /**
     * 1 当天, other values 预约.
     */
    private int type;
    private String orderno;
    /**
     * 1 待接单 ... 8 已完成, see OrderItemModel.getOrderStatus.
     */
    private int stage;
    /**
     * 1 已结算, other values 未结算.
     */
    private int issetterClose;
    private long installTime;
    /**
     * Null until the order is finished.
     */
    private Long endTime;
    private double setterMoney;
    private String tipContent;
    private String orderName;
    private String orderTel;
    private String setterRealName;
    private String setterTel;
    private String pickupAddress;
    private double pickupLat;
    private double pickupLng;
    private String installAddress;
    private double installLat;
    private double installLng;
    private ArrayList<VehicleDetails> details;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getOrderno() {
        return orderno;
    }

    public int getStage() {
        return stage;
    }

    public int getIssetterClose() {
        return issetterClose;
    }

    public long getInstallTime() {
        return installTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public double getSetterMoney() {
        return setterMoney;
    }

    public String getTipContent() {
        return tipContent;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderTel() {
        return orderTel;
    }

    public String getSetterRealName() {
        return setterRealName;
    }

    public String getSetterTel() {
        return setterTel;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public double getPickupLat() {
        return pickupLat;
    }

    public double getPickupLng() {
        return pickupLng;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public double getInstallLat() {
        return installLat;
    }

    public double getInstallLng() {
        return installLng;
    }

    public ArrayList<VehicleDetails> getDetails() {
        return details;
    }
}
