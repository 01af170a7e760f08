package com.example.gpsinstall.gpsinstallapplication.adapter;

import com.example.gpsinstall.gpsinstallapplication.Interface.UploadImageCallBack;

/**
 * Empty UploadImageCallBack, so callers override only the callbacks they need.
 */
public class UploadImageCallBackAdapter implements UploadImageCallBack{
    @Override
    public void onStart() {

    }

    @Override
    public void onUploading(int current, int total) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(int code, String message) {

    }

    @Override
    public void onSucceed(int code, String message) {

    }
}
