/*
 * Covers the first login through a third-party account that is not yet bound. Binding a phone
 * leads to ThirdLoginFillUserInfoActivity, which registers the account with the third-party open
 * id attached. The link at the bottom of the screen leads to BindAccountActivity instead.
 * thirdIntent supplies the same extras to this test and to BindAccountActivityTest, and
 * openWithCode is the shared first step, ending when the server has issued a code for PHONE.
 */
package com.torvoza.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 第三方账号（未绑定）：绑定手机号 -> 填写用户名注册，或绑定已有账号 */
public class ThirdLoginBindPhoneActivityTest extends AppTestCase {

    /**
     * Expected in the "third" record of any user bound here or in BindAccountActivityTest.
     */
    private static final String OPEN_ID = "qq-open-4711";
    /**
     * Phone for the account this test registers; after binding, the server user carries it.
     */
    private static final String PHONE = "13911112222";

    @Before
    public void clicksEnabled() {
        // ButterKnife 的防连点开关是静态的：上一个测试留下的关闭状态不带进来
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** 第三方登录答复 1008 时 ThirdLoginAuthorizer 带的参数 */
    static Intent thirdIntent() {
        // The username extra pre-fills the name field in the fill-info screen, and the gender
        // extra is what the server later stores as 1 in this flow; unionId and the user icon are
        // empty strings.
        return new Intent()
                .putExtra("third_login_open_id", OPEN_ID)
                .putExtra("third_login_type", "qq")
                .putExtra("third_login_username", "qqxiaofang")
                .putExtra("third_login_unionId", "")
                .putExtra("third_login_nickname", "小芳")
                .putExtra("third_login_gender", "男")
                .putExtra("third_login_usericon", "");
    }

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
     * Waits for the database, opens the bind screen with the third-party extras, settles for 300
     * ms, then requests a code and waits until the server has one for PHONE.
     */
    private ThirdLoginBindPhoneActivity openWithCode() {
        waitForDatabase();
        ThirdLoginBindPhoneActivity a = Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class, thirdIntent()).setup().get();
        settle(300);
        type(a, R.id.phone, PHONE);
        click(a, R.id.sms);
        assertTrue(waitUntil(() -> server().smsCode(PHONE) != null));
        return a;
    }

    @Test
    public void bindingAPhoneRegistersTheThirdPartyAccount() {
        ThirdLoginBindPhoneActivity a = openWithCode();
        type(a, R.id.sms_code, server().smsCode(PHONE));
        click(a, R.id.next);
        Intent fill = next(a);
        assertEquals(ThirdLoginFillUserInfoActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(PHONE, fill.getStringExtra("phone"));
        // The phone and the open id are carried forward, so the fill-info step can register and
        // bind in one request.
        assertEquals(OPEN_ID, fill.getStringExtra("third_login_open_id"));

        ThirdLoginFillUserInfoActivity info = Robolectric.buildActivity(ThirdLoginFillUserInfoActivity.class, fill).setup().get();
        // Pre-filled from third_login_username, so only the terms box needs ticking.
        assertEquals("qqxiaofang", ((EditText) info.findViewById(R.id.username)).getText().toString());
        ((CheckBox) info.findViewById(R.id.tiaokuan_check)).setChecked(true);
        click(info, R.id.btn_next);
        Intent avatar = next(info);
        assertEquals(RegistUploadAvatarActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(info.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        JSONObject user = server().userByName("qqxiaofang");
        assertNotNull(user);
        assertEquals(PHONE, user.getString("phone"));
        assertEquals(1, user.getIntValue("gender"));
        // Registering through this flow also stores the open id under the third-party type.
        assertEquals(OPEN_ID, user.getJSONObject("third").getString("qq"));
        assertEquals(user.getIntValue("uid"), MyApplication.getInstance().getUid());
    }

    @Test
    public void checksPhoneAndCode() {
        waitForDatabase();
        ThirdLoginBindPhoneActivity a = Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class, thirdIntent()).setup().get();
        // Checks run in this order: an empty phone gives input_phone, then a seven-digit number
        // gives mobile_num_no_full; both happen before any request.
        click(a, R.id.next);
        assertEquals(a.getString(R.string.input_phone), warning(a));
        type(a, R.id.phone, "1391111");
        click(a, R.id.next);
        assertEquals(a.getString(R.string.mobile_num_no_full), warning(a));

        a = openWithCode();
        // Picks a code that cannot match: if the issued code is 000000, 111111 is sent; otherwise
        // 000000.
        String wrong = "000000".equals(server().smsCode(PHONE)) ? "111111" : "000000";
        type(a, R.id.sms_code, wrong);
        click(a, R.id.next);
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fillUserInfoRefusesATakenName() {
        waitForDatabase();
        // Starts fill-info directly with PHONE and an already taken name, skipping verification.
        Intent fill = thirdIntent().putExtra("phone", PHONE).putExtra("third_login_username", "xiaoming");
        ThirdLoginFillUserInfoActivity info = Robolectric.buildActivity(ThirdLoginFillUserInfoActivity.class, fill).setup().get();
        info.findViewById(R.id.btn_next).performClick();
        assertEquals(info.getString(R.string.input_tiaokuan), warning(info));
        // The plain performClick above is not followed by a settle, so the settle happens here to
        // let ButterKnife re-enable clicks before the next one.
        settle(50);
        ((CheckBox) info.findViewById(R.id.tiaokuan_check)).setChecked(true);
        int users = server().users.size();
        click(info, R.id.btn_next);
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(users, server().users.size());
        assertNull(Shadows.shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void alreadyHaveAnAccountOpensBindAccount() {
        // Only navigation is checked, so no database wait is needed.
        ThirdLoginBindPhoneActivity a = Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class, thirdIntent()).setup().get();
        click(a, R.id.tv_bind_account);
        Intent bind = next(a);
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(OPEN_ID, bind.getStringExtra("third_login_open_id"));
        assertEquals("qq", bind.getStringExtra("third_login_type"));
    }
}
