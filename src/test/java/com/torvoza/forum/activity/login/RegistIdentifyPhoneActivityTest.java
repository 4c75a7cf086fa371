/*
 * Drives registration across three activities: phone verification, then user info, then the avatar
 * step. Each step passes its data to the next through the started intent. verifyPhone completes
 * the first step and returns the intent for RegistUserInfoActivity. The tests check the new user
 * on the fake server, in the app session and in the local ActiveAndroid table, and cover the local
 * and server-side refusals in order.
 */
package com.torvoza.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UserDataEntity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** 注册：验证手机号 -> 填写用户名密码 -> 上传头像 */
public class RegistIdentifyPhoneActivityTest extends AppTestCase {

    /**
     * Phone used for the registration; after a successful run the new server user carries it.
     */
    private static final String PHONE = "13912345678";

    @Before
    public void clicksEnabled() {
        // ButterKnife 的防连点开关是静态的：上一个测试留下的关闭状态不带进来
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** 点击后让主线程跑一下（ButterKnife 防连点在下一帧才重新打开） */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(50);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String warning(Activity a) {
        return ((TextView) a.findViewById(R.id.warningview)).getText().toString();
    }

    /**
     * The result of waitUntil is ignored, so after a timeout this returns null and the caller
     * fails when it uses the intent.
     */
    private static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits for the database, requests a code, types back the code the server issued and checks
     * that the next screen is RegistUserInfoActivity.
     */
    private Intent verifyPhone(String phone) {
        waitForDatabase();
        RegistIdentifyPhoneActivity a = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class).setup().get();
        type(a, R.id.phone, phone);
        click(a, R.id.sms);
        assertTrue(waitUntil(() -> server().smsCode(phone) != null));
        type(a, R.id.sms_code, server().smsCode(phone));
        click(a, R.id.next);
        Intent intent = next(a);
        assertEquals(RegistUserInfoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void registeringMakesAUserTheServerKnows() {
        Intent intent = verifyPhone(PHONE);
        assertEquals(PHONE, intent.getStringExtra("regist_key_phone_number"));

        RegistUserInfoActivity info = Robolectric.buildActivity(RegistUserInfoActivity.class, intent).setup().get();
        type(info, R.id.username, "xiaoli");
        type(info, R.id.password, "li123456");
        ((CheckBox) info.findViewById(R.id.tiaokuan_check)).setChecked(true);
        // Choosing the male icon is what yields gender 1, both in the next intent and on the
        // server.
        click(info, R.id.icon_regist_male);
        click(info, R.id.btn_next);
        Intent avatar = next(info);
        assertEquals(RegistUploadAvatarActivity.class.getName(), avatar.getComponent().getClassName());
        // Defaulting to 0 means a missing extra fails this check instead of passing by accident.
        assertEquals(1, avatar.getIntExtra("regist_key_gender", 0));

        JSONObject user = server().userByName("xiaoli");
        assertNotNull(user);
        assertEquals(PHONE, user.getString("phone"));
        assertEquals("li123456", user.getString("password"));
        assertEquals(1, user.getIntValue("gender"));
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(user.getIntValue("uid"), app.getUid());
        // executeSingle reads one UserDataEntity row, which must hold the name just registered.
        assertEquals("xiaoli", new Select().from(UserDataEntity.class).<UserDataEntity>executeSingle().getUsername());
        assertEquals("xiaoli", login("xiaoli", "li123456").getData().getUsername());
    }

    @Test
    public void wrongSmsCodeShowsTheServersText() {
        RegistIdentifyPhoneActivity a = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class).setup().get();
        type(a, R.id.phone, PHONE);
        // Without a code, "next" stops at the local input_sms_code warning and no request is sent.
        click(a, R.id.next);
        assertEquals(a.getString(R.string.input_sms_code), warning(a));
        click(a, R.id.sms);
        assertTrue(waitUntil(() -> server().smsCode(PHONE) != null));
        type(a, R.id.sms_code, "000000".equals(server().smsCode(PHONE)) ? "111111" : "000000");
        click(a, R.id.next);
        // The wait ends only when the warning is non-empty and differs from the local text, which
        // means it now shows the server's reply.
        assertTrue(waitUntil(() -> !warning(a).equals(a.getString(R.string.input_sms_code)) && !warning(a).isEmpty()));
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        // A seven-digit number is refused locally when a code is requested.
        type(a, R.id.phone, "1391234");
        click(a, R.id.sms);
        assertEquals(a.getString(R.string.mobile_num_no_full), warning(a));
    }

    @Test
    public void userInfoChecksTermsNameAndTakenNames() {
        Intent intent = verifyPhone(PHONE);
        RegistUserInfoActivity info = Robolectric.buildActivity(RegistUserInfoActivity.class, intent).setup().get();
        // The name is taken on the server, but the unchecked terms box is reported first.
        type(info, R.id.username, "xiaoming");
        type(info, R.id.password, "li123456");
        click(info, R.id.btn_next);
        assertEquals(info.getString(R.string.input_tiaokuan), warning(info));

        ((CheckBox) info.findViewById(R.id.tiaokuan_check)).setChecked(true);
        // With the terms accepted, the short password is the next local check to fail.
        type(info, R.id.password, "123");
        click(info, R.id.btn_next);
        assertEquals(info.getString(R.string.warn_password), warning(info));

        // 已有的用户名：服务器拒绝，提示它的答复
        int users = server().users.size();
        type(info, R.id.password, "li123456");
        click(info, R.id.btn_next);
        assertTrue(waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null));
        assertEquals(users, server().users.size());
        assertFalse(MyApplication.getInstance().isLogin());
        assertNull(Shadows.shadowOf(info).getNextStartedActivity());
    }

    /** 《用户协议》打开随应用带的协议页 */
    @Test
    public void termsLinkOpensTheBundledAgreement() throws Exception {
        RegistUserInfoActivity info = Robolectric.buildActivity(RegistUserInfoActivity.class, verifyPhone(PHONE)).setup().get();
        info.findViewById(R.id.tiaokuan_html).performClick();
        String url = Shadows.shadowOf(info).getNextStartedActivity().getStringExtra("url");
        // Strips the asset URL prefix to get the path inside the APK assets, then reads the whole
        // page as UTF-8.
        String page = new String(info.getAssets().open(url.substring("file:///android_asset/".length())).readAllBytes(), "UTF-8");
        assertTrue(page.contains("用户协议"));
    }
}
