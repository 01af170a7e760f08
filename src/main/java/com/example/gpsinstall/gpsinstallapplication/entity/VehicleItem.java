/*
 * A mutable, Serializable vehicle of an order: model, colour, VIN and plate, plus its own id and
 * the owning order's id. orderId can be set but not read back.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;

//车辆信息
public class VehicleItem implements Serializable {
    /**
     * The vehicle's id in the order; InstallItemModel matches installs by it.
     */
    private int id;
    private int orderId;//所属订单
    private String type;//车型
    private String color;//颜色
    private String vin;//车架号
    private String licensePlate;//车牌号

    /**
     * 0 until setId is called, since an int field defaults to 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }
}
