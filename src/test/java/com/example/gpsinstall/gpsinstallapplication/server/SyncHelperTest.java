/*
 * Calls SyncHelper against the server that ServerTestBase runs and checks the Message each call
 * posts to a Handler on the main looper. Replies are told apart by their what code and read
 * through obj or arg1. Each test starts logged in, and one test stops the server to reach the
 * failure branch.
 */
package com.example.gpsinstall.gpsinstallapplication.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.gpsinstall.gpsinstallapplication.ServerTestBase;
import com.example.gpsinstall.gpsinstallapplication.adapter.UploadImageCallBackAdapter;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.server.response.OneStepTestResponse;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** SyncHelper's branches against the server stand-in. */
public class SyncHelperTest extends ServerTestBase {
    /**
     * Each reply is copied with Message.obtain because Android recycles a Message after
     * handleMessage returns.
     */
    private final List<Message> got = new ArrayList<>();
    private Handler handler;

    @Before
    public void logIn() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        // login() from ServerTestBase runs before every test, after the handler exists.
        login();
    }

    /**
     * Waits until a message with this what code has arrived and returns the first such message;
     * any later ones are ignored.
     */
    private Message reply(int what) {
        waitFor(() -> got.stream().anyMatch(m -> m.what == what));
        return got.stream().filter(m -> m.what == what).findFirst().get();
    }

    @Test
    public void unknownCodeIsUntestableOnFirstDetectionAndAFailureOnTheSecond() {
        // On first detection an unknown code is expected to come back as message 39, with type 1
        // and result 5.
        SyncHelper.oneStepTest("860000000009999", handler);
        OneStepTestResponse first = (OneStepTestResponse) reply(39).obj;
        assertEquals(1, first.getType());
        assertEquals(5, (int) first.getResult());
        // The second-stage check on the same code is expected to fail with message 48, whose obj
        // is the server's text.
        SyncHelper.oneStepTest2("860000000009999", handler);
        assertEquals("设备不存在", reply(48).obj);
    }

    @Test
    public void gpsInformationEchoesRefreshAndFailsWithoutGpsId() {
        // The refresh flag 1 is expected to be echoed back as arg1 of message 51.
        SyncHelper.getGpsInformation(1, "860000000000005", handler);
        Message found = reply(51);
        assertEquals(1, found.arg1);
        assertEquals("在线(行驶) | ACC开", ((GpsItem) found.obj).getStatus());
        // The overload without a refresh flag is expected to post 52 with failure text for an
        // unknown code.
        SyncHelper.getGpsInformation("860000000009999", handler);
        assertEquals("获取数据失败", reply(52).obj);
    }

    @Test
    public void installConfirmationsRefreshTheGivenListInPlace() {
        ArrayList<GpsItem> list = new ArrayList<>(Arrays.asList(new GpsItem("860000000000006"), new GpsItem("860000000000001")));
        list.get(1).setAsure(true);
        SyncHelper.getGpsInstallIsAsure(list, handler);
        // The reply carries the same list instance, updated in place: the first item is set and
        // the preset second item is cleared.
        assertSame(list, reply(35).obj);
        assertTrue(list.get(0).isAsure());
        assertFalse(list.get(1).isAsure());
        // With the server stopped, the same call is expected to post the failure code 36; reply()
        // only waits for it to arrive.
        server.stop();
        SyncHelper.getGpsInstallIsAsure(list, handler);
        reply(36);
    }

    @Test
    public void photoChainReportsProgressAndBlanksAFailedPhoto() {
        ArrayList<PhotoItem> photos = new ArrayList<>(Arrays.asList(new PhotoItem("/none/a.jpg"), new PhotoItem("/none/b.jpg")));
        // The second photo starts with the URL "old" so the test can see that it is blanked on
        // failure.
        photos.get(1).setUrl("old");
        List<String> calls = new ArrayList<>();
        SyncHelper.uploadMultipleImage(0, photos, new UploadImageCallBackAdapter() {
            @Override
            public void onUploading(int total, int index) {
                calls.add("up " + total + "/" + index);
            }

            @Override
            public void onSucceed(int position, String url) {
                calls.add("ok " + position);
                // The stored JSESSIONID is cleared after the first success, and the test then
                // expects the second upload to fail.
                CacheUtil.putString("JSESSIONID", "");
            }

            @Override
            public void onFailed(int position, String message) {
                calls.add("fail " + position);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        }, handler);
        assertSame(photos, reply(17).obj);
        // For each photo, onUploading(total, index) comes before that photo's result, and onFinish
        // comes once at the end.
        assertEquals(Arrays.asList("up 2/0", "ok 0", "up 2/1", "fail 1", "finish"), calls);
        // A successful upload replaces the URL with the returned name, which starts with min_. A
        // failed upload sets it to "".
        assertTrue(photos.get(0).getUrl().startsWith("min_"));
        assertEquals("", photos.get(1).getUrl());
    }

    @Test
    public void refusedInstallAndFinishPassTheServerMessageOn() {
        // Vehicle 9999 is refused, and message 24 passes on the server's text.
        SyncHelper.updateInstall(9999, "", "", "", 1, "860000000000001", "后备箱", new ArrayList<>(), handler);
        assertEquals("车辆不存在或订单已完成", reply(24).obj);
        // Finishing order 101 is refused with message 38 because one of its vehicles has no
        // install record yet.
        SyncHelper.finishOrder(101, handler);
        assertEquals("车辆粤B12345尚未提交安装信息", reply(38).obj);
    }
}
