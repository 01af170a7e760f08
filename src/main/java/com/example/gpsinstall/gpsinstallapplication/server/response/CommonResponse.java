/*
 * Carries a success flag, false by default, and a message. getMsg never returns null: if msg is
 * set to null, it falls back to the default text.
 */
package com.example.gpsinstall.gpsinstallapplication.server.response;

public class CommonResponse {
    private boolean success;
    private String msg = "未知错误";

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        if (msg != null) {
            return msg;
        } else {
            return "未知错误";
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
