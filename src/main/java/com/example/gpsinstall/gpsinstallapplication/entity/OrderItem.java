/*
 * The app's mutable, Serializable form of one install order, passed whole between screens as an
 * intent extra; CancelOrderActivity reads it under "item". Alongside scalar fields it holds two
 * AddressItems, the customer, the settling user and a per-vehicle install list, so every object
 * reachable from it must be Serializable too, or writing it fails. type, settlement, money and
 * user have setters but no getters.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;

//安装订单
public class OrderItem implements Serializable {
    /**
     * The id is what SyncHelper.cancelOrder receives; the code is the number shown to the user.
     */
    private int id;
    private String code;//订单编号
    private OrderType type;//当天或预约
    private OrderStatus status;//订单状态
    private SettlementStatus settlement;//结算状态
    private double money;//结算金额
    /**
     * Times in milliseconds. A finish date of 0 marks an unfinished order.
     */
    private long startDate;//安装时间
    private long finishDate;//完成时间
    private String remark;//备注
    /**
     * Coordinates of 0,0 in either address mean the order has no such address.
     */
    private AddressItem receiveAddress;//领取地址
    private AddressItem installAddress;//安装地址
    private CustomerItem customer;//客户
    private UserItem user;//结算人
    /**
     * Null until set. The getter and setter pass the same list object, so changes through either
     * are shared.
     */
    private ArrayList<InstallItem> installList;//每辆车的安装信息

    public int getId() {
        return id;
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

    public void setType(OrderType type) {
        this.type = type;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setSettlement(SettlementStatus settlement) {
        this.settlement = settlement;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public AddressItem getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(AddressItem receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public AddressItem getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(AddressItem installAddress) {
        this.installAddress = installAddress;
    }

    public CustomerItem getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerItem customer) {
        this.customer = customer;
    }

    public void setUser(UserItem user) {
        this.user = user;
    }

    public ArrayList<InstallItem> getInstallList() {
        return installList;
    }

    public void setInstallList(ArrayList<InstallItem> installList) {
        this.installList = installList;
    }
}
