/*
 * Checks that PhotoItemModel turns picked ImageItems into photos that keep their paths. It also
 * checks the upload fields it builds: names and Base64 values joined by ";" in list order. These
 * are built for one photo or a list, either directly or through a callback that needs the main
 * looper to run.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import android.graphics.Bitmap;
import android.os.Looper;

import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picked images become photos, and their upload names and values line up. */
@RunWith(RobolectricTestRunner.class)
public class PhotoItemModelTest {

    @Test
    public void pickedImagesKeepTheirPathsAsPhotos() {
        ImageItem a = new ImageItem();
        a.path = "/sdcard/a.jpg";
        ImageItem b = new ImageItem();
        b.path = "/sdcard/b.jpg";
        // Each picked image becomes a photo, not an add tile, in the same order.
        ArrayList<PhotoItem> photos = PhotoItemModel.ImageItem2PhotoItem(new ArrayList<>(Arrays.asList(a, b)));
        assertEquals(2, photos.size());
        assertEquals("/sdcard/b.jpg", photos.get(1).getPath());
        assertFalse(photos.get(0).isAdd());
    }

    @Test
    public void namesAndValuesLineUpAndEachAsyncCallerGetsItsOwnValue() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8x8 PNG gives getPhotoValue bytes to encode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoItem> photos = new ArrayList<>(Arrays.asList(new PhotoItem(file.getPath()), new PhotoItem(file.getPath())));
        // Each name is "min_", digits, "_" and the photo's index, joined by ";"; a single photo
        // gets index 0.
        assertTrue(PhotoItemModel.getPhotoName(photos).matches("min_\\d+_0;min_\\d+_1"));
        assertTrue(PhotoItemModel.getPhotoName(photos.get(0)).matches("min_\\d+_0"));
        // A limit of -1 keeps any trailing empty piece, so a length of 2 means exactly one ";".
        String[] values = PhotoItemModel.getPhotoValue(photos).split(";", -1);
        assertEquals(2, values.length);
        assertTrue(Base64.getDecoder().decode(values[0]).length > 0);
        // The same file gives the same value, and the single-photo form matches the list's first
        // value.
        assertEquals(values[0], values[1]);
        assertEquals(values[0], PhotoItemModel.getPhotoValue(photos.get(0)));

        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        PhotoItemModel.getPhotoValue(photos.get(0), first::add);
        PhotoItemModel.getPhotoValue(new ArrayList<>(), second::add);
        // Sleeps 10 ms and idles the main looper, for at most 1000 rounds, until both callbacks
        // have fired.
        for (int i = 0; i < 1000 && first.size() + second.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each caller gets only its own value: the photo's value, or "" for the empty list.
        assertEquals(Arrays.asList(values[0]), first);
        assertEquals(Arrays.asList(""), second);
    }
}
