package com.example.gpsinstall.gpsinstallapplication.Interface;

/**
 * 图片压缩完成回调，photo 为压缩后的 Base64 字符串
 */
public interface CompressBitmapCallback {
    void onFinish(String photo);
}
