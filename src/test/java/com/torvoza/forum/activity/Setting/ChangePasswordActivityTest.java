/*
 * Covers the change-password screen and the SMS reset it links to. The fill helper types old, new
 * and repeated passwords and presses next. A valid change is stored on the server and logs the
 * user out, and the confirm dialog then starts the main tab screen. A mismatch, reusing the old
 * password, a wrong length and a wrong old password each give their own toast and leave the stored
 * password as it was. The reset flow checks the missing-phone toast, a wrong code and then the
 * code the server sent.
 */
package com.torvoza.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.ConfirmDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTestCase {

    /**
     * All three fields are overwritten on each call, so one screen can take several attempts in a
     * row.
     */
    private static void fill(ChangePasswordActivity a, String old, String pass, String again) {
        ((EditText) a.findViewById(R.id.et_password_old)).setText(old);
        ((EditText) a.findViewById(R.id.et_password_new)).setText(pass);
        ((EditText) a.findViewById(R.id.et_password_again)).setText(again);
        a.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void changedPasswordIsKeptAndTheUserMustLogInAgain() {
        login("xiaoming", "ming123456");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fill(a, "ming123456", "newpass888", "newpass888");
        // The app's login state clearing marks the change as done.
        waitUntil(() -> !MyApplication.getInstance().isLogin());
        assertEquals("newpass888", server().userByName("xiaoming").getString("password"));
        assertFalse(MyApplication.getInstance().isLogin());
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertEquals(MainTabActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mistakesAreToldAndNothingIsSent() {
        login("xiaoming", "ming123456");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fill(a, "ming123456", "newpass888", "newpass999");
        // The first three cases are checked straight after the click with no wait, so they are
        // decided on the device before any request.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill(a, "ming123456", "ming123456", "ming123456");
        assertEquals("新密码不能和旧密码一致哦", ShadowToast.getTextOfLatestToast());
        // Three characters is below the six-character minimum the toast names.
        fill(a, "ming123456", "abc", "abc");
        assertEquals("密码输入在6位到16位之间", ShadowToast.getTextOfLatestToast());
        // Only a wrong old password needs the server's answer, so this case waits for its toast.
        fill(a, "wrongold1", "newpass888", "newpass888");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // After all four failures the server still holds the original password.
        assertEquals("ming123456", server().userByName("xiaoming").getString("password"));
    }

    @Test
    public void findPasswordByTheSmsCode() {
        // No login is done here; the reset link is reached without an account.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change.findViewById(R.id.ll_find_password).performClick();
        assertEquals(FindPasswordActivity.class.getName(),
                Shadows.shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // With the phone field empty, sending a code is refused before any request.
        a.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = server().userByName("xiaohong").getString("phone");
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_password)).setText("hong654321");
        ((EditText) a.findViewById(R.id.et_code)).setText("000000".equals(server().smsCode(phone)) ? "111111" : "000000");
        a.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_code)).setText(server().smsCode(phone));
        a.findViewById(R.id.btn_confirm).performClick();
        waitUntil(a::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // The new password is stored for the account that owns the phone number.
        assertEquals("hong654321", server().userByName("xiaohong").getString("password"));
    }
}
