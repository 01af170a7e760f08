package com.example.gpsinstall.gpsinstallapplication.Interface;

/**
 * 逐张上传图片的进度回调，code 为图片在列表中的位置
 */
public interface UploadImageCallBack {
    void onStart();

    void onUploading(int current, int total);

    void onFinish();

    void onFailed(int code, String message);

    void onSucceed(int code, String message);
}
