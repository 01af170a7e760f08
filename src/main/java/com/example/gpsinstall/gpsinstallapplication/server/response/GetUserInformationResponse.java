package com.example.gpsinstall.gpsinstallapplication.server.response;

/**
 * 用户信息. Province and city are ids from address.json; a null userName marks a failed reply.
 */
public class GetUserInformationResponse extends CommonResponse {

    private String userName;
    private String locProvince;
    private String locCity;
    private String address;

    public String getUserName() {
        return userName;
    }

    public String getLocProvince() {
        return locProvince;
    }

    public String getLocCity() {
        return locCity;
    }

    public String getAddress() {
        return address;
    }
}
