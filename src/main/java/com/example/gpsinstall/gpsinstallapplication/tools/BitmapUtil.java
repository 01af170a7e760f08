package com.example.gpsinstall.gpsinstallapplication.tools;

import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import org.xutils.x;

/**
 * 图片处理：上传前缩小并转成 Base64，以及把图片显示到 ImageView
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 1280;//上传图片最长边
    private static final int QUALITY = 70;//JPEG 质量

    /**
     * Scales the picture down so its longest side is at most 1280px; smaller pictures and null
     * (an unreadable file) come back as they are.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * JPEG-encodes the picture and returns it as one line of Base64; null gives "".
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 显示本地图片，path 为文件的绝对路径
     */
    public static void loadImageByPath(ImageView imageView, String path) {
        x.image().bind(imageView, path);
    }

    /**
     * 显示网络图片，url 为完整地址
     */
    public static void loadImageByUrl(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }
}
