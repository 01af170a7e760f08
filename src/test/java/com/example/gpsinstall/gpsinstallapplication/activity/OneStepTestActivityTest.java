/*
 * Tests OneStepTestActivity, which checks a device code that is typed in or returned by
 * CaptureActivity and keeps each result as a TestRecord in SQLite. Before each test, signIn logs
 * in, saves the account and empties the record table. check types a code, taps the test button,
 * waits for the result dialog's note, presses its confirm button and returns the note, so each
 * call leaves the newest record at list position 0. Each code gives a different result: located,
 * online without a fix, offline, waiting, or unknown. A code that is still waiting is checked
 * again after two minutes, or is stored as needing a retest if the screen has closed.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.entity.TestRecord;
import com.example.gpsinstall.gpsinstallapplication.sqlite.SqliteHelper;
import com.example.gpsinstall.gpsinstallapplication.view.IosDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-step test of typed or scanned codes, result dialogs, the two-minute retry and the kept records. */
public class OneStepTestActivityTest extends ServerTestBase {
    /**
     * The leading space is part of the text, because the note must equal this string exactly.
     */
    private static final String WAITING = " 检测中，需等待约两分钟";
    /**
     * Kept so a test can destroy the activity and then open a fresh one.
     */
    private ActivityController<OneStepTestActivity> controller;

    @Before
    public void signIn() {
        login();
        saveAccount();
        SqliteHelper.clearAllTestRecord();
    }

    private OneStepTestActivity open() {
        controller = Robolectric.buildActivity(OneStepTestActivity.class).setup();
        return controller.get();
    }

    private static String note() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or closed dialog gives an empty note, so waiting for a non-empty note means
        // waiting for a result dialog to be shown.
        TextView note = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_note_textview);
        return note == null ? "" : note.getText().toString();
    }

    private static String check(OneStepTestActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.id_edittext)).setText(code);
        activity.findViewById(R.id.testing_button).performClick();
        waitFor(() -> note().length() > 0);
        String note = note();
        // Confirming closes the dialog, which stops the next check's wait from seeing the old
        // note.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_asure_button).performClick();
        return note;
    }

    private static TestRecord record(OneStepTestActivity activity, int position) {
        // Records are read from the ListView's adapter, where the assertions show the newest
        // record first.
        return (TestRecord) ((ListView) activity.findViewById(R.id.listview)).getAdapter().getItem(position);
    }

    @Test
    public void typedCodeShowsResultKeepsRecordAndCopiesIt() {
        OneStepTestActivity activity = open();
        ((EditText) activity.findViewById(R.id.id_edittext)).setText("  ");
        assertFalse(activity.findViewById(R.id.testing_button).isEnabled());
        assertEquals("恭喜您,所测试定位设备已上线且定位！", check(activity, "860000000000001"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView list = activity.findViewById(R.id.listview);
        activity.findViewById(R.id.history_record_layout).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Calls the long-click listener directly; the view is null because only the position is
        // used.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("860000000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制设备号到剪贴板", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.history_record_layout).performClick();
        assertEquals(View.GONE, list.getVisibility());
        // Destroying the activity and opening a new one shows the record was read back from the
        // database and not kept in memory.
        controller.pause().stop().destroy();
        TestRecord kept = record(open(), 0);
        assertEquals("860000000000001", kept.getGpsCode());
        assertEquals("上线且定位", kept.getResult());
    }

    @Test
    public void resultsByTypeScannedCodeAndCancelledScan() {
        OneStepTestActivity activity = open();
        // Camera permission is granted so that tapping scan goes straight to CaptureActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.scan_imageview).performClick();
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A cancelled scan only shows a toast, while a result carrying QR_CODE fills the code
        // field.
        shadow.receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("无法获取扫码结果", ShadowToast.getTextOfLatestToast());
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("QR_CODE", "860000000000003"));
        EditText code = activity.findViewById(R.id.id_edittext);
        assertEquals("860000000000003", code.getText().toString());
        assertEquals("请注意,所测试定位设备未上线！", check(activity, code.getText().toString()));
        assertEquals("未上线", record(activity, 0).getResult());
        // Each later check puts its record at position 0, so the same index follows the latest
        // result.
        assertTrue(check(activity, "860000000000002").startsWith("请注意,所测试定位设备已上线但未定位"));
        assertEquals("上线未定位", record(activity, 0).getResult());
        assertTrue(check(activity, "123").contains("无法判定上线情况"));
        assertEquals("无法判断", record(activity, 0).getResult());
    }

    @Test
    public void waitingTrackerIsCheckedAgainAfterTwoMinutesAndBackAsks() throws InterruptedException {
        OneStepTestActivity activity = open();
        // Code 860000000000004 first reports the waiting note and is listed as still being tested.
        assertEquals(WAITING, check(activity, "860000000000004"));
        assertEquals("正在检测", record(activity, 0).getResult());
        // Pressing back while a test is unfinished shows an IosDialog warning and does not finish
        // the activity.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof IosDialog);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText().contains("还有设备检测未完成"));
        assertFalse(activity.isFinishing());
        // After 119 s of clock time, plus a real sleep that lets work off the main thread post
        // back, no new note has appeared, so nothing reaches the screen before two minutes have
        // passed.
        idleFor(119000);
        Thread.sleep(300);
        idleFor(0);
        assertEquals("", note());
        // Crossing the two-minute mark starts the recheck, which now reports located and updates
        // the same record.
        idleFor(1000);
        waitFor(() -> note().startsWith("恭喜"));
        assertEquals("上线且定位", record(activity, 0).getResult());
    }

    @Test
    public void unfinishedTestIsStoredForRetryAndOnlyLastTwentyOfAccountShow() throws InterruptedException {
        // Adds 21 old records for this account and one for another account, so the 20-record limit
        // and the account filter can both be seen.
        for (int i = 0; i < 21; i++) {
            SqliteHelper.saveTestRecord(new TestRecord(i, ACCOUNT, "old" + i, "未上线"));
        }
        SqliteHelper.saveTestRecord(new TestRecord(0, "13900000000", "other", "未上线"));
        OneStepTestActivity activity = open();
        assertEquals(WAITING, check(activity, "860000000000004"));
        // The activity is destroyed while the test is still waiting; once the two minutes pass,
        // the record must be saved as needing a retest.
        controller.pause().stop().destroy();
        idleFor(120000);
        Thread.sleep(500);
        idleFor(0);
        activity = open();
        ListView list = activity.findViewById(R.id.listview);
        // This account now has 22 records (21 old plus the new one), and only the newest 20 show:
        // the new code at 0, then old20 down to old2 at 19, with old0, old1 and the other
        // account's record left out.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("860000000000004", record(activity, 0).getGpsCode());
        assertEquals("请重新检测", record(activity, 0).getResult());
        assertEquals("old2", record(activity, 19).getGpsCode());
    }
}
