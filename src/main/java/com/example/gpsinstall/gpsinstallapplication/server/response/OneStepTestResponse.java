package com.example.gpsinstall.gpsinstallapplication.server.response;

/**
 * 一键检测. type 1 with result 1 上线且定位, 2 上线未定位, 3 未上线, 4 断电报警, 5 无法判断, or a null
 * result while the device is being woken; type 0 when the server cannot test the code.
 */
public class OneStepTestResponse extends CommonResponse {

    private int type;
    private Integer result;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
