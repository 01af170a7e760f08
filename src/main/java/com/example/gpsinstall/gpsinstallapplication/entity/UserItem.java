/*
 * A Serializable person record with name, phone and an optional address. Only name and address can
 * change after construction, and telephone has no getter.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;

//用户信息：登录的安装人员或订单的结算人
public class UserItem implements Serializable {
    private String name;//姓名
    private String telephone;//电话
    private AddressItem address;//所在地址

    /**
     * Leaves name, telephone and address null.
     */
    public UserItem() {
    }

    public UserItem(String name, String telephone) {
        this.name = name;
        this.telephone = telephone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AddressItem getAddress() {
        return address;
    }

    public void setAddress(AddressItem address) {
        this.address = address;
    }
}
