/*
 * Has getters only, with no setters or constructor, so the class itself gives read access only. It
 * holds the vehicle's id, its order's id, identity strings, and two int counts, one for wired and
 * one for wireless trackers.
 */
package com.example.gpsinstall.gpsinstallapplication.server.entity;

/**
 * One vehicle of an order as listed in Order.details: identity and the GPS counts to fit.
 */
public class VehicleDetails {

    private int id;
    private int orderId;
    private String vin;
    private String vehicleno;
    private String vehicletype;
    private String vehiclecolor;
    /**
     * Both counts default to 0 when not filled.
     */
    private int gpswirednum;
    private int gpswirelessnum;

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getVin() {
        return vin;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public String getVehiclecolor() {
        return vehiclecolor;
    }

    public int getGpswirednum() {
        return gpswirednum;
    }

    public int getGpswirelessnum() {
        return gpswirelessnum;
    }
}
