/*
 * Logs in with a saved account, a token and a stored session, then checks that MineActivity shows
 * the user's name, opens its three entry screens (passing the user item to SettingActivity), and
 * that logout clears ACCOUNT, PASSWD and TOKEN to empty strings. Logout opens MainActivity with
 * the "exit" action, and delivering that intent to a MainActivity opens LoginActivity and finishes
 * MainActivity.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.content.Intent;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.entity.UserItem;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** User name, the entries to the other screens, and logout back to login through MainActivity. */
public class MineActivityTest extends UiTestBase {

    @Test
    public void showsUserOpensEntriesAndLogsOut() {
        saveAccount();
        CacheUtil.putString("TOKEN", "client-id");
        login();
        MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The name arrives asynchronously, so the test waits for it before tapping the entries.
        waitFor(() -> text(a, R.id.name_textview).equals("张师傅"));
        click(a, R.id.one_step_test_layout);
        assertOpens(a, OneStepTestActivity.class);
        click(a, R.id.feedback_layout);
        assertOpens(a, FeedbackActivity.class);
        click(a, R.id.setting_layout);
        UserItem user = (UserItem) assertOpens(a, SettingActivity.class).getSerializableExtra("item");
        assertEquals("张师傅", user.getName());
        click(a, R.id.logout_button);
        waitFor(() -> dialogText().equals("退出登录成功"));
        // The logout dialog stays for a while; 1500 ms lets it close and the screen move on.
        idleFor(1500);
        for (String key : new String[]{"ACCOUNT", "PASSWD", "TOKEN"}) {
            // The "unset" default proves each key now holds an empty string rather than having
            // been removed.
            assertEquals("", CacheUtil.getString(key, "unset"));
        }
        Intent exit = assertOpens(a, MainActivity.class);
        assertEquals("exit", exit.getAction());
        assertTrue(a.isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers the exit intent to a MainActivity that already exists, through newIntent rather
        // than by creating it.
        main.newIntent(exit);
        assertOpens(main.get(), LoginActivity.class);
        assertTrue(main.get().isFinishing());
    }
}
