/*
 * CancelOrderActivity uses it to return its result after the dialog.
 */
package com.example.gpsinstall.gpsinstallapplication.Interface;

/**
 * 结果对话框显示结束回调
 */
public interface DialogShowingCallBack {
    void onFinish();
}
