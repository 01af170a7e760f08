/*
 * Implements every UploadImageCallBack method with an empty body. A caller can subclass it and
 * override only the upload events it handles.
 */
package com.example.gpsinstall.gpsinstallapplication.adapter;

import com.example.gpsinstall.gpsinstallapplication.Interface.UploadImageCallBack;

public class UploadImageCallBackAdapter implements UploadImageCallBack{
    @Override
    public void onStart() {

    }

    @Override
    public void onUploading(int total, int position) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(int position, String message) {

    }

    @Override
    public void onSucceed(int position, String message) {

    }
}
