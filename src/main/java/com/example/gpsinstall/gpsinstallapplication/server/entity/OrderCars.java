/*
 * Holds the values of one item in the GetInstallListResponse list: an id, an ordered value, a
 * status, GPS counts, an install position and price, vehicle details, gprscodes text and eighteen
 * carpic strings. Every getter returns its field unchanged and every setter stores its argument
 * unchanged. There is no validation, copying, defaulting or derived value, so any rule on these
 * fields must be kept by the code that fills or reads them. Unset String fields and actualgpsnum
 * read as null, and unset primitive number fields read as zero.
 */
package com.example.gpsinstall.gpsinstallapplication.server.entity;

public class OrderCars {

    /**
     * This is the only boxed number field, so it stays null until set and getActualgpsnum can
     * return null; unboxing that null into an int throws NullPointerException.
     */
    private Integer actualgpsnum;
    /**
     * The carpic fields are declared in string sort order (1, 10 to 18, then 2 to 9). Each is
     * reached only through the getter and setter with its own number, so this order has no effect
     * on access.
     */
    private String carpic1;
    private String carpic10;
    private String carpic11;
    private String carpic12;
    private String carpic13;
    private String carpic14;
    private String carpic15;
    private String carpic16;
    private String carpic17;
    private String carpic18;
    private String carpic2;
    private String carpic3;
    private String carpic4;
    private String carpic5;
    private String carpic6;
    private String carpic7;
    private String carpic8;
    private String carpic9;
    private String gprscodes;
    /**
     * These are primitive counts that read 0 until set; nothing in this class relates them to each
     * other or to actualgpsnum.
     */
    private int gpswirednum;
    private int gpswirelessnum;
    /**
     * id and ordered are primitives too, so a value that was never set cannot be told apart from
     * 0.
     */
    private int id;
    /**
     * installPos is stored exactly as given; no format is checked.
     */
    private String installPos;
    /**
     * It is held as a double and reads 0.0 until set; the setter accepts any value, including
     * negative numbers and NaN.
     */
    private double installPrice;
    private int ordered;
    /**
     * No range is enforced here: setStatus stores any int.
     */
    private int status;
    private String vehiclecolor;
    private String vehicleno;
    private String vehicletype;
    private String vin;

    public String getInstallPos() {
        return installPos;
    }

    public void setInstallPos(String installPos) {
        this.installPos = installPos;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public int getGpswirednum() {
        return gpswirednum;
    }

    public void setGpswirednum(int gpswirednum) {
        this.gpswirednum = gpswirednum;
    }

    public int getGpswirelessnum() {
        return gpswirelessnum;
    }

    public void setGpswirelessnum(int gpswirelessnum) {
        this.gpswirelessnum = gpswirelessnum;
    }

    public Integer getActualgpsnum() {
        return actualgpsnum;
    }

    /**
     * It accepts null, which puts the count back into its unset state.
     */
    public void setActualgpsnum(Integer actualgpsnum) {
        this.actualgpsnum = actualgpsnum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getInstallPrice() {
        return installPrice;
    }

    public void setInstallPrice(double installPrice) {
        this.installPrice = installPrice;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getVehiclecolor() {
        return vehiclecolor;
    }

    public void setVehiclecolor(String vehiclecolor) {
        this.vehiclecolor = vehiclecolor;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * gprscodes is kept as a single String; this class does not split or parse it.
     */
    public String getGprscodes() {
        return gprscodes;
    }

    public void setGprscodes(String gprscodes) {
        this.gprscodes = gprscodes;
    }

    /**
     * Like every carpic getter, this returns null until the matching setter has been called.
     */
    public String getCarpic1() {
        return carpic1;
    }

    public void setCarpic1(String carpic1) {
        this.carpic1 = carpic1;
    }

    public String getCarpic2() {
        return carpic2;
    }

    public void setCarpic2(String carpic2) {
        this.carpic2 = carpic2;
    }

    public String getCarpic3() {
        return carpic3;
    }

    public void setCarpic3(String carpic3) {
        this.carpic3 = carpic3;
    }

    public String getCarpic4() {
        return carpic4;
    }

    public void setCarpic4(String carpic4) {
        this.carpic4 = carpic4;
    }

    public String getCarpic5() {
        return carpic5;
    }

    public void setCarpic5(String carpic5) {
        this.carpic5 = carpic5;
    }

    public String getCarpic6() {
        return carpic6;
    }

    public void setCarpic6(String carpic6) {
        this.carpic6 = carpic6;
    }

    public String getCarpic7() {
        return carpic7;
    }

    public void setCarpic7(String carpic7) {
        this.carpic7 = carpic7;
    }

    public String getCarpic8() {
        return carpic8;
    }

    public void setCarpic8(String carpic8) {
        this.carpic8 = carpic8;
    }

    public String getCarpic9() {
        return carpic9;
    }

    public void setCarpic9(String carpic9) {
        this.carpic9 = carpic9;
    }

    public String getCarpic10() {
        return carpic10;
    }

    public void setCarpic10(String carpic10) {
        this.carpic10 = carpic10;
    }

    public String getCarpic11() {
        return carpic11;
    }

    public void setCarpic11(String carpic11) {
        this.carpic11 = carpic11;
    }

    public String getCarpic12() {
        return carpic12;
    }

    public void setCarpic12(String carpic12) {
        this.carpic12 = carpic12;
    }

    public String getCarpic13() {
        return carpic13;
    }

    public void setCarpic13(String carpic13) {
        this.carpic13 = carpic13;
    }

    public String getCarpic14() {
        return carpic14;
    }

    public void setCarpic14(String carpic14) {
        this.carpic14 = carpic14;
    }

    public String getCarpic15() {
        return carpic15;
    }

    public void setCarpic15(String carpic15) {
        this.carpic15 = carpic15;
    }

    public String getCarpic16() {
        return carpic16;
    }

    public void setCarpic16(String carpic16) {
        this.carpic16 = carpic16;
    }

    public String getCarpic17() {
        return carpic17;
    }

    public void setCarpic17(String carpic17) {
        this.carpic17 = carpic17;
    }

    public String getCarpic18() {
        return carpic18;
    }

    public void setCarpic18(String carpic18) {
        this.carpic18 = carpic18;
    }
}
