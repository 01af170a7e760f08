/*
 * Parses inline JSON replies with Gson into the response classes, passes them through
 * EntityHelper's converters and checks the order, install, GPS and user items that come back. The
 * JSON keys in each string must match the response classes' field names, or Gson leaves those
 * fields at their defaults. Where an order field is checked as text, the item is serialized back
 * into a Gson tree and the field is read as a string.
 */
package com.example.gpsinstall.gpsinstallapplication.server;

import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsType;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderStatus;
import com.example.gpsinstall.gpsinstallapplication.entity.UserItem;
import com.example.gpsinstall.gpsinstallapplication.model.GpsItemModel;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetGpsInformationResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetInstallListResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetOrderListResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetUserInformationResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Server replies (in the stand-in's shapes) converted into the app's items. */
@RunWith(RobolectricTestRunner.class)
public class EntityHelperTest {
    /**
     * One Gson instance both parses the replies and serializes an OrderItem back into a tree for
     * the string checks.
     */
    private final Gson gson = new Gson();

    @Test
    public void ordersConvertTypeStageSettlementAndAddresses() {
        // The first order carries type 1, stage 3, issetterClose 1, pickup coordinates, install
        // coordinates of 0 and one detail. The second has type 0, stage 9, issetterClose 0 and no
        // details, and it leaves out endTime and tipContent so that their defaults are tested.
        ArrayList<OrderItem> items = EntityHelper.Order2OrderItem(gson.fromJson("[{\"id\":101,\"type\":1,\"stage\":3,"
                + "\"issetterClose\":1,\"endTime\":1733020000000,\"tipContent\":\"下午\",\"pickupLat\":22.545713,"
                + "\"pickupLng\":114.036254,\"installAddress\":\"科技园\",\"installLat\":0,\"installLng\":0,"
                + "\"details\":[{\"id\":1001,\"orderId\":101,\"gpswirednum\":1,\"gpswirelessnum\":2}]},"
                + "{\"id\":102,\"type\":0,\"stage\":9,\"issetterClose\":0,\"details\":[]}]", GetOrderListResponse.class));
        OrderItem a = items.get(0);
        // Serializing the item shows type and settlement as the strings Gson writes for them.
        JsonObject fields = gson.toJsonTree(a).getAsJsonObject();
        assertEquals("当天", fields.get("type").getAsString());
        assertEquals("已结算", fields.get("settlement").getAsString());
        // Stage 3 is expected to become OrderStatus.等待安装.
        assertEquals(OrderStatus.等待安装, a.getStatus());
        assertEquals(1733020000000L, a.getFinishDate());
        assertEquals("下午", a.getRemark());
        // The expected value comes from bdToGaoDe on the same pickup numbers, so the test pins the
        // converter used and not fixed output coordinates.
        assertArrayEquals(GpsItemModel.bdToGaoDe(22.545713, 114.036254),
                new double[]{a.getReceiveAddress().getLatitude(), a.getReceiveAddress().getLongitude()}, 1e-9);
        // An install point of 0,0 is expected to stay at exactly 0 (delta 0) and not to go through
        // the coordinate conversion.
        assertEquals(0, a.getInstallAddress().getLatitude(), 0);
        // The detail's id 1001 becomes the vehicle id of the first install entry.
        assertEquals(1001, a.getInstallList().get(0).getVehicle().getId());

        OrderItem b = items.get(1);
        fields = gson.toJsonTree(b).getAsJsonObject();
        assertEquals("预约", fields.get("type").getAsString());
        assertEquals("未结算", fields.get("settlement").getAsString());
        // Stage 9 is expected to become OrderStatus.待接单.
        assertEquals(OrderStatus.待接单, b.getStatus());
        // A missing endTime gives a finish date of 0. A missing tipContent must give "" and not
        // null, because assertEquals("", null) fails.
        assertEquals(0, b.getFinishDate());
        assertEquals("", b.getRemark());
    }

    @Test
    public void installListSplitsCodesAndPhotos() {
        // The first record has two comma-separated codes and three photo fields with the middle
        // one blank. The second record carries only an id.
        ArrayList<InstallItem> items = EntityHelper.OrderCars2InstallItem(gson.fromJson("[{\"id\":1005,\"ordered\":104,\"actualgpsnum\":2,"
                + "\"gprscodes\":\"860000000000006,860000000000007\",\"carpic1\":\"a.jpg\","
                + "\"carpic2\":\"\",\"carpic3\":\"c.jpg\"},{\"id\":1001}]", GetInstallListResponse.class));
        InstallItem fitted = items.get(0);
        // The filled record is expected to count as submitted, and the id-only record is not.
        assertTrue(fitted.isSubmit());
        // The blank carpic2 is dropped, so two photos remain and keep slot order: a.jpg, then
        // c.jpg.
        assertEquals(2, fitted.getPhotos().size());
        assertEquals("a.jpg", fitted.getPhotos().get(0).getUrl());
        assertEquals("c.jpg", fitted.getPhotos().get(1).getUrl());
        InstallItem empty = items.get(1);
        assertFalse(empty.isSubmit());
        // A record with no codes and no photos gives empty lists, not null lists.
        assertTrue(empty.getGpsList().isEmpty() && empty.getPhotos().isEmpty());
        ArrayList<GpsItem> gps = fitted.getGpsList();
        // getGpsCode joins the list back into the same comma string, so the split and the join
        // round-trip.
        assertEquals("860000000000006,860000000000007", GpsItemModel.getGpsCode(gps));
    }

    @Test
    public void gpsPositionBuildsStatusTextAndMapCoordinates() {
        // This reply has a non-empty statusPlus and statusDes, gpsType 1 and a position.
        GpsItem full = EntityHelper.GpsPosition2GpsItem(gson.fromJson("{\"gpsId\":1,\"gprsCode\":\"860000000000001\","
                + "\"gpsType\":1,\"statusName\":\"在线\",\"statusPlus\":\"(静止)\",\"statusDes\":\"ACC关\","
                + "\"lat\":22.540112,\"lng\":113.953285}", GetGpsInformationResponse.class));
        assertEquals("860000000000001", full.getCode());
        // The status text is expected to be statusName with statusPlus appended directly, then " |
        // ", then statusDes.
        assertEquals("在线(静止) | ACC关", full.getStatus());
        assertEquals(GpsType.有线, full.getType());
        // GPS positions go through gpsToGaoDe, while order pickup points go through bdToGaoDe.
        assertArrayEquals(GpsItemModel.gpsToGaoDe(22.540112, 113.953285), new double[]{full.getLatitude(), full.getLongitude()}, 1e-9);
        GpsItem bare = EntityHelper.GpsPosition2GpsItem(gson.fromJson("{\"gpsId\":3,\"gprsCode\":\"860000000000003\","
                + "\"gpsType\":2,\"statusName\":\"离线\",\"statusPlus\":\"\",\"statusDes\":\"\"}", GetGpsInformationResponse.class));
        // With statusPlus and statusDes both blank, the " | " separator is also left out, leaving
        // only statusName.
        assertEquals("离线", bare.getStatus());
    }

    @Test
    public void userInfoLooksUpAddressNamesAndBlanksNulls() {
        // Province and city arrive as the codes 440000 and 440300, while the street detail is
        // plain text.
        UserItem user = EntityHelper.UserInfo2UserItem(gson.fromJson("{\"success\":true,\"userName\":\"张师傅\","
                + "\"locProvince\":\"440000\",\"locCity\":\"440300\",\"address\":\"科苑路15号\"}", GetUserInformationResponse.class));
        assertEquals("张师傅", user.getName());
        // The province and city codes are expected to be looked up and turned into the names
        // below, and the detail is copied as it is.
        assertEquals("广东省", user.getAddress().getProvince());
        assertEquals("深圳市", user.getAddress().getCity());
        assertEquals("科苑路15号", user.getAddress().getDetail());
        UserItem blank = EntityHelper.UserInfo2UserItem(gson.fromJson("{\"success\":true,\"userName\":\"张师傅\"}",
                GetUserInformationResponse.class));
        // Joining the three getters and comparing the result with "" checks all three at once; a
        // null in any of them would appear as "null" and fail.
        assertEquals("", blank.getAddress().getProvince() + blank.getAddress().getCity() + blank.getAddress().getDetail());
    }
}
