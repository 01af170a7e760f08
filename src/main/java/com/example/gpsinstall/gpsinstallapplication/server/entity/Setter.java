/*
 * Holds an id and three address strings (address, province, city) with plain getters and setters
 * that store values unchanged.
 */
package com.example.gpsinstall.gpsinstallapplication.server.entity;

public class Setter {

    private int Id;
    private String address;
    private String locprovince;
    private String loccity;

    public int getId() {
        return Id;
    }

    /**
     * The field is named Id with a capital letter, so the parameter id does not shadow it and no
     * this is needed.
     */
    public void setId(int id) {
        Id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocprovince() {
        return locprovince;
    }

    public void setLocprovince(String locprovince) {
        this.locprovince = locprovince;
    }

    public String getLoccity() {
        return loccity;
    }

    public void setLoccity(String loccity) {
        this.loccity = loccity;
    }
}
