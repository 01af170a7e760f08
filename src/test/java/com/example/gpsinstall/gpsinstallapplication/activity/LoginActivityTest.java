/*
 * Drives LoginActivity through Robolectric, where open builds the screen, runs queued main-thread
 * work and fills the account and password fields. One test checks that a refused password shows a
 * dialog and starts nothing, and that the right password then opens MainActivity, stores both
 * credentials in CacheUtil and finishes the screen. The other test covers when the login button is
 * enabled, the password show/hide toggle, the version label, and the toasts for a missing fix and
 * a refused location permission.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login rules, password show/hide, version label, fix check, refusal and login. */
public class LoginActivityTest extends UiTestBase {

    private LoginActivity open(String passwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Drains what the activity posted during setup before the fields are typed into.
        shadowOf(Looper.getMainLooper()).idle();
        type(a, R.id.account_edittext, ACCOUNT);
        type(a, R.id.passwd_edittext, passwd);
        return a;
    }

    @Test
    public void refusalShowsMessageThenLoginSavesAccountAndOpensMain() {
        giveFix(22.54, 113.95);
        LoginActivity a = open("654321");
        click(a, R.id.login_button);
        waitFor(() -> dialogText().equals("账号或密码错误"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Advances the clock past the refusal dialog before the second attempt is typed.
        idleFor(1500);
        type(a, R.id.passwd_edittext, PASSWD);
        click(a, R.id.login_button);
        assertOpens(a, MainActivity.class);
        assertEquals(ACCOUNT, CacheUtil.getString("ACCOUNT", ""));
        assertEquals(PASSWD, CacheUtil.getString("PASSWD", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void buttonNeedsBothFieldsPasswordTogglesAndNoFixIsRefused() {
        // A single space as password leaves the button disabled, so blank input counts as empty.
        LoginActivity a = open(" ");
        View button = a.findViewById(R.id.login_button);
        assertFalse(button.isEnabled());
        type(a, R.id.passwd_edittext, PASSWD);
        assertTrue(button.isEnabled());
        EditText passwd = a.findViewById(R.id.passwd_edittext);
        click(a, R.id.passwd_lock_imageview);
        assertFalse(passwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.passwd_lock_imageview);
        assertTrue("password hidden again", passwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("V1.0", text(a, R.id.version_textview));
        click(a, R.id.login_button);
        assertEquals("未获取定位", ShadowToast.getTextOfLatestToast());
        // Empty permission and result arrays are handled as a refusal, as the toast asserted next
        // shows.
        a.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("获取定位权限失败，请手动开启", ShadowToast.getTextOfLatestToast());
        // Clearing only the account disables the button again, so both fields are rechecked on
        // every change.
        type(a, R.id.account_edittext, "");
        assertFalse(button.isEnabled());
    }
}
