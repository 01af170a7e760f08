/*
 * Takes one photo with the system camera into a cache file and decodes a barcode from it with
 * ZXing. onCreate launches the capture and gives the camera a FileProvider URI to scan.jpg.
 * onActivityResult checks the result code and the file, decodes on a worker thread, then returns
 * to the UI thread to finish. Success returns QR_CODE and echoes the caller's position. A
 * cancelled shot, a missing file or a failed decode returns RESULT_CANCELED with no data.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.example.gpsinstall.gpsinstallapplication.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码界面：调用相机拍一张设备条码/二维码的照片并识别，返回 QR_CODE 与传入的 position
 */
public class CaptureActivity extends BaseActivity {
    /**
     * The request code that onActivityResult matches before handling a result.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int MAX_SIDE = 2000;   //识别前照片长边缩到不超过该值

    /**
     * Rebuilt in every onCreate from the same directory and name, so a recreated activity finds
     * the photo the camera wrote.
     */
    private File pictureFile;

    @Override
    protected void onHandleReceive(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the internal cache when no external cache directory is available.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        pictureFile = new File(dir, "scan.jpg");
        // 重建时相机已在拍照，不再重复启动
        if (savedInstanceState == null) {
            // The old photo is deleted first, so the exists() check in onActivityResult passes
            // only for a photo this capture wrote.
            pictureFile.delete();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pictureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The write grant on the URI is what lets the camera app write into this app's file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        // A cancelled shot and a missing file end the same way: RESULT_CANCELED and finish.
        if (resultCode != RESULT_OK || !pictureFile.exists()) {
            fail();
            return;
        }
        // 识别较慢，放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // decode runs off the UI thread, and its result is applied back on the UI thread.
                final String code = decode(pictureFile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == null) {
                            fail();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("QR_CODE", code);
                            // The caller's position passes through unchanged, or -1 if it sent
                            // none.
                            intent.putExtra("position", getIntent().getIntExtra("position", -1));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    private void fail() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 读取照片（大图先按2的倍数缩小）并识别，横向识别不到时转90度再试一次（一维码只按横向读）
     */
    private static String decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Example: for a 4000×3000 photo, 4000/1 > 2000 makes sample 2. Then 4000/2 = 2000 is not
        // above the limit, so the photo decodes at about 2000×1500. If the bounds decode fails,
        // outWidth and outHeight are -1, the loop does not run, and the next decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel, so a 2000×1500 image takes 3,000,000 ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels are already copied into the array, so the bitmap can be freed before
        // decoding.
        bitmap.recycle();
        String code = decode(pixels, w, h);
        if (code == null) {
            int[] rotated = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Rotates 90° clockwise into an image h wide. Source pixel (x, y) lands at row
                    // x, column h-1-y. With w=3 and h=2, pixel (0,0) goes to index 0*2+1 = 1, the
                    // top-right corner.
                    rotated[x * h + (h - 1 - y)] = pixels[y * w + x];
                }
            }
            // Width and height swap because the image is rotated.
            code = decode(rotated, h, w);
        }
        return code;
    }

    private static String decode(int[] pixels, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing spend more time looking for a code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
