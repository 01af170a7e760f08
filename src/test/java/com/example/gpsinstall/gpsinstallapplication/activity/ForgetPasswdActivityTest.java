/*
 * Exercises the password-reset screen, which needs no login: open builds it and fills the phone
 * box. One test follows a code request through its 60 s countdown, uses the code the server issued
 * to reset the password, and proves the reset by a direct SyncHelper.login. The other checks the
 * local phone-number check, the server's refusal of an unregistered number and the submit rules.
 */
package com.example.gpsinstall.gpsinstallapplication.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.gpsinstall.gpsinstallapplication.R;
import com.example.gpsinstall.gpsinstallapplication.server.SyncHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SMS code with its countdown, the submit rules and a password reset on the stand-in. */
public class ForgetPasswdActivityTest extends UiTestBase {

    private ForgetPasswdActivity open(String phone) {
        ForgetPasswdActivity a = Robolectric.buildActivity(ForgetPasswdActivity.class).setup().get();
        type(a, R.id.telephone_edittext, phone);
        return a;
    }

    @Test
    public void codeFromServerResetsPasswordForLogin() {
        ForgetPasswdActivity a = open(ACCOUNT);
        click(a, R.id.get_code_textview);
        // The countdown starts at once on click, before any server reply, and the label stays
        // disabled until it ends. After 1 s it reads 59, and after 60 s more the label returns.
        assertEquals("重新获取(60)", text(a, R.id.get_code_textview));
        assertFalse(a.findViewById(R.id.get_code_textview).isEnabled());
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(1000);
        assertEquals("重新获取(59)", text(a, R.id.get_code_textview));
        idleFor(60000);
        assertEquals("获取验证码", text(a, R.id.get_code_textview));
        type(a, R.id.code_edittext, server.lastCode());
        type(a, R.id.passwd_edittext, "654321");
        type(a, R.id.reinput_passwd_edittext, "654321");
        click(a, R.id.submit_button);
        waitFor(() -> dialogText().equals("修改密码成功"));
        idleFor(1500);
        assertTrue(a.isFinishing());
        // A one-element array lets the anonymous handler record the reply. It stays 0 until a
        // message arrives, and what 1 is the reply expected once the new password logs in.
        int[] what = {0};
        SyncHelper.login(ACCOUNT, "654321", 22.54, 113.95, "", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        });
        waitFor(() -> what[0] != 0);
        assertEquals(1, what[0]);
    }

    @Test
    public void wrongPhoneRefusedCodeAndMismatchedPasswords() {
        ForgetPasswdActivity a = open("1380013800");
        click(a, R.id.get_code_textview);
        // A ten-digit number is refused by a toast before any request, so the countdown never
        // starts.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(a, R.id.get_code_textview));
        type(a, R.id.telephone_edittext, "13912345678");
        click(a, R.id.get_code_textview);
        // An eleven-digit number the server does not know gets an error dialog. The label and
        // enabled state are restored and no code is stored.
        waitFor(() -> dialogText().equals("该手机号未注册"));
        assertEquals("获取验证码", text(a, R.id.get_code_textview));
        assertTrue(a.findViewById(R.id.get_code_textview).isEnabled());
        assertNull(server.lastCode());
        type(a, R.id.code_edittext, "123456");
        type(a, R.id.passwd_edittext, "654321");
        // Submit stays disabled until all four boxes are filled. Mismatched passwords are then
        // caught by a toast, and the button keeps its text.
        assertFalse(a.findViewById(R.id.submit_button).isEnabled());
        type(a, R.id.reinput_passwd_edittext, "654320");
        assertTrue(a.findViewById(R.id.submit_button).isEnabled());
        click(a, R.id.submit_button);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        assertEquals("提交", text(a, R.id.submit_button));
    }
}
