/*
 * Opens BindAccountActivity with the third-party login extras from
 * ThirdLoginBindPhoneActivityTest. One test links an existing account on the fake server and
 * checks that the app is logged in as that user. The other test checks the empty-field toasts and
 * that a wrong password links nothing and leaves the activity open.
 */
package com.torvoza.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 第三方账号绑定已有账号，随后用第三方账号登录 */
public class BindAccountActivityTest extends AppTestCase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The database wait comes before the activity is built; the intent is shared with
     * ThirdLoginBindPhoneActivityTest, so the open id asserted below matches OPEN_ID there.
     */
    private BindAccountActivity open() {
        waitForDatabase();
        Intent intent = ThirdLoginBindPhoneActivityTest.thirdIntent();
        return Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
    }

    @Test
    public void bindsTheThirdPartyAccountAndLogsIn() {
        JSONObject user = server().userByName("xiaohong");
        BindAccountActivity a = open();
        type(a, R.id.edit_username, "xiaohong");
        // The correct password is read from the server's own record rather than written into the
        // test.
        type(a, R.id.edit_password, user.getString("password"));
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(waitUntil(a::isFinishing));
        // The binding is stored on the server user under a "third" object keyed by the third-party
        // type from the intent.
        assertEquals("qq-open-4711", user.getJSONObject("third").getString("qq"));
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(user.getIntValue("uid"), app.getUid());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordBindNothing() {
        BindAccountActivity a = open();
        a.findViewById(R.id.btn_login).performClick();
        // The username is checked before the password: with both fields empty, only the username
        // toast appears.
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_username, "xiaohong");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

        type(a, R.id.edit_password, "not-her-password");
        a.findViewById(R.id.btn_login).performClick();
        // Waits until the latest toast is no longer the local empty-password text, which means the
        // server's reply has been shown; only after that is it known that nothing was bound.
        assertTrue(waitUntil(() -> !"密码不能为空！".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(server().userByName("xiaohong").getJSONObject("third"));
        assertFalse(a.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
    }
}
