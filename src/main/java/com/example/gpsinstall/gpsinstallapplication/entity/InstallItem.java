/*
 * Holds one installation record kept on the device: the vehicle, its GPS devices, its photos,
 * counts of wired and wireless devices and a submitted flag. The whole record can be serialized as
 * one object, provided VehicleItem, GpsItem and PhotoItem are serializable too. The list getters
 * return the stored list itself, so edits made through them change this item.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;

//本地存储安装信息
public class InstallItem implements Serializable {
    private boolean isSubmit;//是否提交

    private VehicleItem vehicle;
    private ArrayList<GpsItem> gpsList;
    private ArrayList<PhotoItem> photos;

    public int getWireNumber() {
        return wireNumber;
    }

    public void setWireNumber(int wireNumber) {
        this.wireNumber = wireNumber;
    }

    public int getWirelessNumber() {
        return wirelessNumber;
    }

    public void setWirelessNumber(int wirelessNumber) {
        this.wirelessNumber = wirelessNumber;
    }

    /**
     * Both counts are plain ints that start at 0; nothing here ties them to the size of gpsList.
     */
    private int wireNumber;
    private int wirelessNumber;

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public VehicleItem getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleItem vehicle) {
        this.vehicle = vehicle;
    }

    public ArrayList<GpsItem> getGpsList() {
        return gpsList;
    }

    public void setGpsList(ArrayList<GpsItem> gpsList) {
        this.gpsList = gpsList;
    }

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<PhotoItem> photos) {
        this.photos = photos;
    }
}
