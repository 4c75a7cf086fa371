/*
 * Walks the password reset from requesting an SMS code through SetNewPasswordActivity and confirms
 * that only the new password then logs in. openWithCode is the shared first step: it types a phone
 * number, requests a code and waits until the fake server has issued one. The other tests cover
 * local validation (a missing phone, a short password, a mismatched repeat) and server refusals (a
 * wrong code, a reset without a verified phone).
 */
package com.torvoza.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** 找回密码：手机验证码 -> 设置新密码，新密码随后能登录 */
public class FindPasswordByPhoneActivityTest extends AppTestCase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Precondition for entering a code: after a 300 ms settle, it waits until the server holds a
     * code for exactly this phone.
     */
    private FindPasswordByPhoneActivity openWithCode(String phone) {
        FindPasswordByPhoneActivity a = Robolectric.buildActivity(FindPasswordByPhoneActivity.class).setup().get();
        settle(300);
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.tv_get_message).performClick();
        assertTrue(waitUntil(() -> server().smsCode(phone) != null));
        return a;
    }

    @Test
    public void newPasswordThenLogsIn() {
        JSONObject user = server().userByName("xiaohong");
        String phone = user.getString("phone");
        FindPasswordByPhoneActivity a = openWithCode(phone);
        // The code is read back from the server, so the test never depends on its value.
        type(a, R.id.et_check_sms, server().smsCode(phone));
        a.findViewById(R.id.btn_next_step).performClick();
        // Single-element array so the polling lambda can hand out the non-null intent, because a
        // lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        assertTrue(waitUntil(() -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(SetNewPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(phone, next[0].getStringExtra("phone"));

        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, next[0]).setup().get();
        type(set, R.id.et_password, "hong654321");
        type(set, R.id.et_password_again, "hong654321");
        set.findViewById(R.id.btn_commit).performClick();
        assertTrue(waitUntil(set::isFinishing));
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // `user` was fetched before the reset, so this check relies on the server changing that
        // same record.
        assertEquals("hong654321", user.getString("password"));
        // A ret of 0 marks a successful login; the old password must now fail.
        assertEquals(0, login("xiaohong", "hong654321").getRet());
        assertNotEquals(0, login("xiaohong", "hong123456").getRet());
    }

    @Test
    public void wrongCodeShowsTheServersTextAndGoesNowhere() {
        FindPasswordByPhoneActivity empty = Robolectric.buildActivity(FindPasswordByPhoneActivity.class).setup().get();
        empty.findViewById(R.id.tv_get_message).performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());

        String phone = server().userByName("admin").getString("phone");
        FindPasswordByPhoneActivity a = openWithCode(phone);
        // Picks a code that cannot match: if the server happened to issue 000000, it sends 111111;
        // otherwise it sends 000000.
        type(a, R.id.et_check_sms, "000000".equals(server().smsCode(phone)) ? "111111" : "000000");
        a.findViewById(R.id.btn_next_step).performClick();
        assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void newPasswordMustBeValidAndRepeated() {
        // Opens the second step directly, without a verified phone, so the checks below can reach
        // the server and be refused.
        Intent intent = new Intent().putExtra("phone", "13800000003");
        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup().get();
        TextView warning = (TextView) set.findViewById(R.id.warningview);
        // "123" fails the activity's password rule, and the warning appears before any request is
        // made.
        type(set, R.id.et_password, "123");
        set.findViewById(R.id.btn_commit).performClick();
        assertEquals(set.getString(R.string.warn_password), warning.getText().toString());
        type(set, R.id.et_password, "hong654321");
        type(set, R.id.et_password_again, "hong654320");
        set.findViewById(R.id.btn_commit).performClick();
        assertEquals("两次输入的密码不一致", warning.getText().toString());

        // 没验证过手机号：服务器拒绝，显示它的答复，密码不变
        type(set, R.id.et_password_again, "hong654321");
        set.findViewById(R.id.btn_commit).performClick();
        // Waits until the mismatch text is replaced by the server's answer; the stored password
        // must still be the original one.
        assertTrue(waitUntil(() -> !"两次输入的密码不一致".equals(warning.getText().toString())));
        assertEquals("hong123456", server().userByName("xiaohong").getString("password"));
    }
}
