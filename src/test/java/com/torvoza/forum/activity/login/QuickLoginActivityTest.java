/*
 * Covers SMS quick login: request a code for a known user's phone, type the code back and log in,
 * then check the app holds that user's uid and name. The second test walks the local checks (empty
 * phone, incomplete number, empty code) and then a number the server has no user for, which
 * receives a code but cannot log in.
 */
package com.torvoza.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 短信快捷登录页 */
public class QuickLoginActivityTest extends AppTestCase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithTheCodeTheServerSent() {
        JSONObject user = server().userByName("admin");
        String phone = user.getString("phone");
        // The database wait happens before the activity is created.
        waitForDatabase();
        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        settle(300);
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.btn_sms).performClick();
        assertTrue(waitUntil(() -> server().smsCode(phone) != null));
        // Waits until the activity shows the resend text, so the send step has finished on the UI
        // side before the code is typed.
        assertTrue(waitUntil(() -> texts(a).contains("重新发送")));

        type(a, R.id.et_verify_code, server().smsCode(phone));
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(waitUntil(a::isFinishing));
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(user.getIntValue("uid"), app.getUid());
        assertEquals(user.getString("username"), app.getUserName());
    }

    @Test
    public void refusesEmptyFieldsAndAPhoneTheServerDoesNotKnow() {
        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        settle(300);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        // A six-digit number is rejected locally by the send button, and no code is requested.
        type(a, R.id.et_phone, "138000");
        a.findViewById(R.id.btn_sms).performClick();
        assertEquals(a.getString(R.string.mobile_num_no_full), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_login).performClick();
        // With a phone present but no code, login stops at the empty-code check.
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());

        // 未注册的手机号：提示服务器的答复
        String phone = "13987654321";
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.btn_sms).performClick();
        // The server still issues a code for an unknown number; the refusal comes at login.
        assertTrue(waitUntil(() -> server().smsCode(phone) != null));
        type(a, R.id.et_verify_code, server().smsCode(phone));
        a.findViewById(R.id.btn_login).performClick();
        // Waits for the toast to change from the local empty-code text, which shows that the
        // server's answer arrived; the activity must stay open and logged out.
        assertTrue(waitUntil(() -> !"验证码不能为空！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
    }
}
