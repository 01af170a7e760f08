package com.example.gpsinstall.gpsinstallapplication.server.response;

/**
 * 再次检测. type 2 with result 1 上线且定位 or 2 未上线; type 0 with the message on failure.
 */
public class OneStepTest2Response extends CommonResponse {

    private int type;
    private Integer result;

    public int getType() {
        return type;
    }

    public Integer getResult() {
        return result;
    }
}
