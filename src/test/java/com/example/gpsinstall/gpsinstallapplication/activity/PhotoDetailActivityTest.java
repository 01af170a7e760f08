/*
 * Drives the install form's photo grid from start to finish for order 101. The grid's last tile is
 * the add tile, which opens an action sheet to pick either the camera or the album. Picked images
 * are written as small JPEGs and returned as the picker result, and the test waits for the upload
 * dialog to report success. Once 18 photos fill the grid, the test opens PhotoDetailActivity from
 * the first photo and deletes that photo in the pager. It then hands the parcelled result back to
 * the form, which must bring back its add tile.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;
import android.os.Parcel;
import android.widget.GridView;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Install photos - camera and album uploads with progress, the grid of at most 18, the pager with delete. */
public class PhotoDetailActivityTest extends InstallTestBase {
    /**
     * The form under test; the test sets it before any helper below reads the grid.
     */
    private OrderInstallActivity form;

    private GridView grid() {
        return form.findViewById(R.id.photo_gridview);
    }

    /**
     * Positions map to PhotoItems through the adapter; the last position may be the add tile, told
     * apart by isAdd.
     */
    private PhotoItem photo(int i) {
        return (PhotoItem) grid().getAdapter().getItem(i);
    }

    /**
     * The add tile sits at position count - 1, so its add_layout is clicked on a view built for
     * that position. Then the sheet entry named by sheet is clicked, and the picker intent is
     * taken and consumed from the shadow.
     */
    private Intent pick(String sheet) {
        grid().getAdapter().getView(grid().getCount() - 1, null, grid()).findViewById(R.id.add_layout).performClick();
        click(sheet);
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Writes count blank 32x24 RGB JPEGs named p0.jpg, p1.jpg and so on into the app's files dir,
     * so the upload has real bytes. It then delivers them as a RESULT_CODE_ITEMS result for the
     * given request.
     */
    private void upload(Intent request, int count) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            item.path = new File(app.getFilesDir(), "p" + i + ".jpg").getPath();
            ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", new File(item.path));
            items.add(item);
        }
        shadowOf(form).receiveResult(request, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /**
     * A 200 reply with a positive content length, fetched from the server's photo URL joined with
     * the photo's url, shows that stored bytes exist.
     */
    private void assertStored(PhotoItem photo) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getPhotoUrl() + photo.getUrl()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentLength() > 0);
    }

    /** The intent as the other process gets it: its extras serialized. */
    private static Intent copy(Intent intent) {
        // The parcel must be rewound to position 0 before reading, or createFromParcel would start
        // at the end. Serializable extras, such as the photo list, then come back as new objects,
        // not shared references.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadsByCameraAndAlbumUpTo18AndDeletesInPager() throws Exception {
        Intent intent = new Intent(app, OrderInstallActivity.class).putExtra("item", order(101));
        form = Robolectric.buildActivity(OrderInstallActivity.class, intent).setup().get();
        Intent camera = pick("拍照");
        assertTrue(camera.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        // A result without EXTRA_RESULT_ITEMS is rejected with the "未知错误" toast and adds no photo.
        shadowOf(form).receiveResult(camera, ImagePicker.RESULT_CODE_ITEMS, new Intent());
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        upload(camera, 1);
        waitFor(() -> dialogText().contains("上传成功"));
        // Advances 1500 ms past the success dialog before the grid is read.
        idleFor(1500);
        // One photo plus the add tile makes a count of 2.
        assertEquals(2, grid().getCount());
        assertTrue(photo(1).isAdd());
        assertStored(photo(0));

        Intent album = pick("从相册中选取");
        assertFalse(album.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        // With 1 of 18 photos already stored, the album's select limit is 18 - 1 = 17.
        assertEquals(17, ImagePicker.getInstance().getSelectLimit());
        upload(album, 17);
        // The progress text counts the 17 picked images, starting at 1.
        assertTrue(dialogText().contains("图片上传中(1/17)"));
        waitFor(() -> dialogText().contains("上传成功"));
        // 1 + 17 = 18 photos fill the grid, so position 17 is a photo and no add tile follows.
        assertEquals(18, grid().getCount());
        assertFalse(photo(17).isAdd());
        assertStored(photo(16));

        // Clicking the first photo's image opens the pager; request is kept so its result can be
        // routed back later.
        grid().getAdapter().getView(0, null, grid()).findViewById(R.id.photo_imageview).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        // Building the detail screen from a parcelled copy keeps it from sharing the form's list
        // objects.
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, copy(request)).setup().get();
        TextView title = detail.findViewById(R.id.title_textview);
        // The title is the 1-based position over the total: first of 18.
        assertEquals("1/18", title.getText().toString());
        String deleted = photo(0).getUrl();
        detail.findViewById(R.id.delete_textview).performClick();
        // After the delete the pager stays at position 1, and the total drops to 17.
        assertEquals("1/17", title.getText().toString());
        detail.findViewById(R.id.back_imageview).performClick();
        // Back sets the result; the copy gives the form a serialized list, as it would get when
        // returning across screens.
        Intent back = copy(shadowOf(detail).getResultIntent());
        ArrayList<PhotoItem> list = (ArrayList<PhotoItem>) back.getSerializableExtra("list");
        assertEquals(17, list.size());
        for (PhotoItem p : list) assertNotEquals(deleted, p.getUrl());
        // The pager's result code and list are fed back through the original request so the form
        // replaces its photos.
        shadowOf(form).receiveResult(request, shadowOf(detail).getResultCode(), back);
        // 17 photos are under the limit, so the add tile returns at position 17 and the count is
        // back to 18.
        assertEquals(18, grid().getCount());
        assertTrue(photo(17).isAdd());
        assertNotEquals(deleted, photo(0).getUrl());
    }
}
