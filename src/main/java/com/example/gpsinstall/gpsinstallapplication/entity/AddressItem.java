/*
 * A Serializable address with map coordinates, province, city and detail. The coordinates are
 * fixed at construction, while the text fields can be set. Being Serializable lets it travel
 * inside OrderItem and UserItem when they are put in intent extras.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;

//地址信息
public class AddressItem implements Serializable {
    /**
     * Map (GCJ-02) coordinates; (0,0) means the order has no such address.
     */
    private double latitude;
    private double longitude;
    private String province;//省
    private String city;//市
    private String detail;//详细地址

    /**
     * Leaves the coordinates at 0,0, which by the field's rule means no address.
     */
    public AddressItem() {
    }

    /**
     * Province and city stay null with this constructor.
     */
    public AddressItem(double latitude, double longitude, String detail) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.detail = detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
