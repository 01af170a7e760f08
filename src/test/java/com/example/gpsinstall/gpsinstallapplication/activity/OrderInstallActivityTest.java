/*
 * Tests OrderInstallActivity on orders from InstallTestBase. open stores a location in CacheUtil
 * and builds the form with the order as its "item" extra. Helpers read and type fields, build GPS
 * rows from the list adapter, and pick a position on the wheel dialog. scan taps a row's scan,
 * answers CaptureActivity's camera request with a JPEG of a generated QR code, and feeds the
 * capture result back to the form. The tests fill and submit order 102 and follow it to
 * GpsDebugActivity and the stored install, switch between that order's two vehicles, and take
 * order 101 through each submit check in turn.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.model.GpsItemModel;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;
import com.example.gpsinstall.gpsinstallapplication.view.WheelView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The install form - vehicle fields, GPS rows typed or scanned, positions, address, next vehicle, checks, submit. */
public class OrderInstallActivityTest extends InstallTestBase {
    /**
     * The form under test, rebuilt by each call to open.
     */
    private OrderInstallActivity form;

    private void open(int orderId) {
        // Stored before the activity is built, so the form's address starts from these coordinates
        // and reads 纬度22.54 until a geocoded address replaces it.
        CacheUtil.putFloat("LATITUDE", 22.54f);
        CacheUtil.putFloat("LONGITUDE", 113.95f);
        Intent intent = new Intent(app, OrderInstallActivity.class).putExtra("item", order(orderId));
        form = Robolectric.buildActivity(OrderInstallActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private ListView rows() {
        return form.findViewById(R.id.gps_listview);
    }

    private View row(int i) {
        // Builds a new row view from the adapter with no recycled view; reading code(i) back after
        // setText shows that edits reach the row's data.
        return rows().getAdapter().getView(i, null, rows());
    }

    private EditText code(int i) {
        return row(i).findViewById(R.id.gps_code_edittext);
    }

    /** Taps the row's 扫码; the host's camera answers CaptureActivity with a picture of this code's QR. */
    private void scan(int i, String code) throws Exception {
        // Granted so that tapping the row's scan starts CaptureActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        row(i).findViewById(R.id.scan_layout).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // FileProvider keeps its roots in a static cache, while each test here has its own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // CaptureActivity asks the camera for a picture written to the URI in EXTRA_OUTPUT.
        Intent camera = shadowOf(capture).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The 300x300 QR matrix is copied pixel by pixel into an RGB image, black where a bit is
        // set and white elsewhere, which ImageIO can write as a JPEG.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Writes the picture to the URI the camera was given, then reports RESULT_OK so that
        // CaptureActivity decodes that file.
        try (OutputStream out = app.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(picture, "jpg", out);
        }
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(capture::isFinishing);
        // Hands CaptureActivity's result code and intent back to the form as the answer to its
        // scan request.
        shadowOf(form).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private void pickPosition(int i, int index) {
        row(i).findViewById(R.id.gps_location_textview).performClick();
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelview);
        ((WheelView) wheel).setSeletion(index);
        click("确定");
    }

    private void submit() {
        form.findViewById(R.id.submit_button).performClick();
    }

    private void assertSubmitToasts(String toast) {
        submit();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fillsTypedAndScannedCodesThenSubmitsAndOpensDebug() throws Exception {
        open(102);
        // Order 102 has two vehicles, and the title shows which one is being edited.
        assertEquals("订单安装(1/2)", text(R.id.title_textview));
        assertEquals("LGBH52E05DY012345", text(R.id.vin_edittext));
        assertEquals("日产轩逸", text(R.id.vehicle_type_edittext));
        waitFor(() -> text(R.id.install_address_textview).startsWith("纬度22.54"));
        String address = text(R.id.install_address_textview);
        // A geocode callback with a null result and code 1804 leaves the address already shown
        // unchanged.
        form.onRegeocodeSearched(null, 1804);
        assertEquals(address, text(R.id.install_address_textview));
        type(R.id.vehicle_number_edittext, "粤B00001");
        // Typing the count creates that many GPS rows.
        type(R.id.gps_number_edittext, "2");
        assertEquals(2, rows().getCount());
        code(0).setText("860000000000001");
        scan(1, "860000000000005");
        assertEquals("860000000000005", code(1).getText().toString());
        pickPosition(0, 3);
        pickPosition(1, 4);
        assertEquals("主驾驶", ((TextView) row(0).findViewById(R.id.gps_location_textview)).getText().toString());
        submit();
        waitFor(() -> dialogText().contains("保存成功"));
        // After the save dialog, 1500 ms lets the form move on to GpsDebugActivity.
        idleFor(1500);
        Intent debug = shadowOf(form).getNextStartedActivity();
        assertEquals(GpsDebugActivity.class.getName(), debug.getComponent().getClassName());
        assertEquals(102, debug.getIntExtra("id", 0));
        // The read defaults to true, so getting false shows the form set the flag to false.
        assertFalse(debug.getBooleanExtra("flag", true));
        InstallItem item = (InstallItem) debug.getSerializableExtra("item");
        // GpsItemModel joins the codes and the positions with commas, in row order.
        assertEquals("860000000000001,860000000000005", GpsItemModel.getGpsCode(item.getGpsList()));
        assertEquals("主驾驶,后备箱", GpsItemModel.getGPSPosition(item.getGpsList()));
        // Reads order 102's install list back through SyncHelper to confirm the submit was stored,
        // with its plate and codes.
        InstallItem stored = ((ArrayList<InstallItem>) reply(25, h -> SyncHelper.getInstallList(102, h))).get(0);
        assertTrue(stored.isSubmit());
        assertEquals("粤B00001", stored.getVehicle().getLicensePlate());
        assertEquals("860000000000001,860000000000005", GpsItemModel.getGpsCode(stored.getGpsList()));
    }

    @Test
    public void nextVehicleSwitchesFormAndKeepsEachVehiclesCodes() throws Exception {
        open(102);
        type(R.id.gps_number_edittext, "1");
        scan(0, "860000000000001");
        // Next moves to vehicle 2, whose form has its own vehicle type and no rows; pressing it on
        // the last vehicle returns to vehicle 1, which still holds its scanned code.
        form.findViewById(R.id.next_textview).performClick();
        assertEquals("订单安装(2/2)", text(R.id.title_textview));
        assertEquals("丰田卡罗拉", text(R.id.vehicle_type_edittext));
        assertEquals(0, rows().getCount());
        form.findViewById(R.id.next_textview).performClick();
        assertEquals("订单安装(1/2)", text(R.id.title_textview));
        assertEquals(1, rows().getCount());
        assertEquals("860000000000001", code(0).getText().toString());
    }

    @Test
    public void submitChecksEachFieldInTurnThenShowsTheRefusal() {
        // Each change below clears one check, so the sequence of toasts shows the order in which
        // submit validates.
        open(101);
        type(R.id.vin_edittext, "");
        assertSubmitToasts("请填写车架号");
        type(R.id.vin_edittext, "LSVAM4187C2184562");
        type(R.id.vehicle_type_edittext, "");
        assertSubmitToasts("请填写车型");
        type(R.id.vehicle_type_edittext, "大众朗逸");
        // With the GPS count still empty, submit asks for at least one device.
        assertSubmitToasts("GPS 安装数量至少为1");
        type(R.id.gps_number_edittext, "2");
        assertSubmitToasts("请填写GPS编号");
        code(0).setText("860000000000001");
        code(1).setText("860000000000001");
        // Duplicate codes pass the missing-code check and are only reported after positions are
        // chosen, so the duplicate check comes after the position check.
        assertSubmitToasts("请选择GPS位置");
        pickPosition(0, 0);
        pickPosition(1, 1);
        assertSubmitToasts("有重复GPS编号，请检查");
        // With unique codes every local check passes, and the server's refusal of the unknown
        // device appears in a dialog.
        code(1).setText("860000000000099");
        submit();
        waitFor(() -> dialogText().contains("设备号860000000000099不存在"));
    }
}
