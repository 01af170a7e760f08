/*
 * Opens SettingActivity in one of two ways: through MineActivity's setting row once the user's
 * name has loaded, or with an empty intent. It then drives the province and city wheel dialogs,
 * the detail text and the submit button. The first test checks that the server's saved address is
 * shown, changes it, submits, and reopens settings from MineActivity to read what was stored. The
 * second test checks that choosing a city needs a province first and that blank detail disables
 * submit.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.app.Dialog;
import android.content.Intent;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.AddressItem;
import com.example.gpsinstall.gpsinstallapplication.entity.UserItem;
import com.example.gpsinstall.gpsinstallapplication.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Province and city wheels from address.json, detail, and editAddress on the stand-in. */
public class SettingActivityTest extends UiTestBase {

    /**
     * Waiting for the name makes sure MineActivity has loaded the user before its setting row is
     * clicked. The returned intent carries that user as "item".
     */
    private Intent fromMine() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> !text(mine, R.id.name_textview).isEmpty());
        click(mine, R.id.setting_layout);
        return assertOpens(mine, SettingActivity.class);
    }

    /**
     * Builds the screen through setup, so it is created, started and resumed before its views are
     * read.
     */
    private SettingActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Opens the wheel dialog from the given row, moves the wheel to index and confirms. Indexes
     * follow address.json, where provinces run 北京市, 广东省, 浙江省.
     */
    private void pick(SettingActivity a, int row, int index) {
        click(a, row);
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheelview)).setSeletion(index);
        wheels.findViewById(R.id.dialog_asure_textview).performClick();
    }

    @Test
    public void picksProvinceAndCityAndSavesAddress() {
        login();
        SettingActivity a = open(fromMine());
        assertEquals("广东省", text(a, R.id.province_textview));
        assertEquals("深圳市", text(a, R.id.city_textview));
        assertEquals("南山区科技园科苑路15号", text(a, R.id.address_edittext));
        // Index 2 is 浙江省; changing the province clears the city, so submit stays disabled until a
        // city is chosen.
        pick(a, R.id.province_layout, 2);
        assertEquals("浙江省", text(a, R.id.province_textview));
        assertEquals("", text(a, R.id.city_textview));
        assertFalse(a.findViewById(R.id.submit_button).isEnabled());
        // City index 1 under 浙江省 is 宁波市.
        pick(a, R.id.city_layout, 1);
        assertEquals("宁波市", text(a, R.id.city_textview));
        type(a, R.id.address_edittext, "鄞州区天童南路588号");
        click(a, R.id.submit_button);
        // The dialog text must equal "修改成功" exactly, not just contain it.
        waitFor(() -> dialogText().equals("修改成功"));
        idleFor(1500);
        // Once the 1500 ms have passed, the screen has finished itself.
        assertTrue(a.isFinishing());
        // Reopening through MineActivity loads the user from the server again, so this address is
        // the one stored by the submit.
        AddressItem saved = ((UserItem) fromMine().getSerializableExtra("item")).getAddress();
        assertEquals("浙江省", saved.getProvince());
        assertEquals("宁波市", saved.getCity());
        assertEquals("鄞州区天童南路588号", saved.getDetail());
    }

    @Test
    public void cityNeedsProvinceAndBlankDetailDisablesSubmit() {
        // An empty intent carries no user, so no province or city is preset.
        SettingActivity a = open(new Intent());
        // Choosing a city before any province only shows the "请先选择省份" toast.
        click(a, R.id.city_layout);
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.province_layout, 0);
        pick(a, R.id.city_layout, 0);
        assertEquals("北京市", text(a, R.id.city_textview));
        // Detail made only of spaces counts as blank and keeps submit disabled.
        type(a, R.id.address_edittext, "  ");
        assertFalse(a.findViewById(R.id.submit_button).isEnabled());
        type(a, R.id.address_edittext, "东城区");
        assertTrue(a.findViewById(R.id.submit_button).isEnabled());
    }
}
