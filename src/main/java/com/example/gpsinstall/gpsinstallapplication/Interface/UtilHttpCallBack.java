/*
 * Implemented by callers of network requests to receive the outcome as text.
 */
package com.example.gpsinstall.gpsinstallapplication.Interface;

/**
 * 网络请求回调，onSucceed 收到返回的原始文本，onFailed 收到错误信息
 */
public interface UtilHttpCallBack {
    void onSucceed(String result);

    void onFailed(String errorInfo);
}
