/*
 * Adapts the image picker's loader to xUtils. Every display call binds the path to the view and
 * ignores the requested width and height. Clearing empties xUtils' memory cache.
 */
package com.example.gpsinstall.gpsinstallapplication.Interface;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import org.xutils.x;

/**
 * 图片选择器的图片加载：用 xUtils 把本地图片显示到 ImageView。
 */
public class PickerImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        x.image().bind(imageView, path);
    }

    @Override
    public void clearMemoryCache() {
        x.image().clearMemCache();
    }
}
