package com.example.gpsinstall.gpsinstallapplication.tools;

/**
 * 号码校验
 */
public class CodeUtil {

    /**
     * 大陆手机号：11 位，以 13 到 19 开头
     */
    public static boolean isMobileNumber(String number) {
        return number.matches("1[3-9]\\d{9}");
    }
}
