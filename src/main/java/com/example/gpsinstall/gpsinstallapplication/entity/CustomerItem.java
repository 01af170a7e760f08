/*
 * An order's customer, with name and phone fixed at construction and read-only afterwards;
 * Serializable so it can travel inside OrderItem.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;

//客户信息
public class CustomerItem implements Serializable {
    private String name;//姓名
    private String telephone;//电话

    public CustomerItem(String name, String telephone) {
        this.name = name;
        this.telephone = telephone;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }
}
