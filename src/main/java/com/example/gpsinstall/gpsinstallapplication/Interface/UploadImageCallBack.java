/*
 * Methods that report a photo upload's progress; onFailed and onSucceed carry the photo's position
 * and a message.
 */
package com.example.gpsinstall.gpsinstallapplication.Interface;

/**
 * 逐张上传图片的进度回调，position 为图片在列表中的位置
 */
public interface UploadImageCallBack {
    void onStart();

    void onUploading(int total, int position);

    void onFinish();

    void onFailed(int position, String message);

    void onSucceed(int position, String message);
}
