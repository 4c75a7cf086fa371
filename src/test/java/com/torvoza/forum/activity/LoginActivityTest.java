/*
 * Drives LoginActivity against the AppTestCase test server through password login, SMS quick
 * login, the remembered-accounts drop-down, third-party login and the forgot-password web page.
 * Where the server's wording matters, the expected text is fetched straight from the server first,
 * with login() or quickLogin(), and the screen must then show that same text. The helpers keep the
 * steps in order: open() waits for the database before building the activity and lets it settle.
 * remember() writes account rows directly, fragment() finds the fragment behind a pager page, and
 * quickLogin() turns the callback API into a return value.
 */
package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Setting.SettingAccountActivity;
import com.torvoza.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.login.UserLoginEntity;
import com.torvoza.forum.event.webview.login.ThirdLoginEvent;
import com.torvoza.forum.wedgit.PaiViewPager;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.fragment.login.QuickLoginFragment;
import com.torvoza.forum.request.ApiRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 登录页：密码登录、短信快捷登录、记住的账号下拉、第三方登录 */
public class LoginActivityTest extends AppTestCase {

    /**
     * Every test that touches the page goes through here: the database wait comes before the
     * activity is built, and the 300 ms settle after setup runs before any view is touched.
     */
    private LoginActivity open() {
        waitForDatabase();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(300);
        return a;
    }

    /**
     * The id must belong to an EditText, or the cast throws.
     */
    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginStoresAndRemembersTheUser() {
        // The password is read from the server's record rather than written into the test, so the
        // test follows whatever the fixture holds.
        JSONObject user = server().userByName("xiaoming");
        LoginActivity a = open();
        type(a, R.id.username, "xiaoming");
        type(a, R.id.password, user.getString("password"));
        a.findViewById(R.id.btn_login).performClick();

        // A successful login finishes the activity, so finishing is the signal that the login went
        // through.
        assertTrue(waitUntil(a::isFinishing));
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(user.getIntValue("uid"), app.getUid());
        UserDataEntity stored = new Select().from(UserDataEntity.class).executeSingle();
        assertEquals(user.getString("nickname"), stored.getNickname());
        // The stored login token must be one the server accepts for the stored uid, not just any
        // non-empty value.
        assertNotNull(server().userByToken("" + stored.getUid(), stored.getLogin_token()));
        // The remembered-accounts list is filled asynchronously, hence the wait; exactly one entry
        // must exist after one login.
        assertTrue(waitUntil(() -> app.getUserLoginEntity().size() == 1));
        assertEquals("xiaoming", app.getUserLoginEntity().get(0).getUserName());
        assertEquals("", app.getUserLoginEntity().get(0).getUserPassword()); // 只记账号，密码不存

        // 账号设置页显示登录的用户
        SettingAccountActivity account = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        // Opening the account settings page afterwards shows that the login is visible to other
        // screens, with username and phone both shown.
        assertTrue(texts(account).contains(user.getString("username")));
        assertTrue(texts(account).contains(user.getString("phone")));
    }

    @Test
    public void wrongPasswordShowsTheServersTextThenOffersSmsLogin() {
        // The server's answer to this exact wrong password is fetched first, so the on-screen text
        // is compared with whatever wording the server uses.
        String answer = login("xiaoming", "wrong-pass").getText();
        LoginActivity a = open();
        type(a, R.id.username, "xiaoming");
        type(a, R.id.password, "wrong-pass");
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(waitUntil(() -> texts(a).contains(answer)));
        assertFalse(a.isFinishing());

        // 第二次失败：对话框建议短信快捷登录，确定后切到短信页
        a.findViewById(R.id.btn_login).performClick();
        // The first failure only shows text; the second click is what brings up the dialog, which
        // may appear later, hence the wait.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(answer));
        dialog.findViewById(R.id.btn_confirm).performClick();
        settle(200);
        // Confirming moves the pager to page 1, the SMS page, and the user must still be logged
        // out.
        assertEquals(1, ((PaiViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity a = open();
        type(a, R.id.username, "");
        a.findViewById(R.id.btn_login).performClick();
        // The empty username is reported before the password is looked at; the password toast
        // appears only once a username is filled in.
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.username, "xiaoming");
        type(a, R.id.password, "");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        settle(300); // 记录账号的线程跑完再结束
    }

    @Test
    public void dropDownListsRememberedAccounts() {
        // The database must be ready before remember() saves rows, and open() waits again before
        // building the activity.
        waitForDatabase();
        remember("xiaohong", "hong123456", 1000);
        // With login times 1000 and 2000, admin is the newer entry, so it is the one prefilled and
        // the one at position 0 of the list; xiaohong is at position 1.
        remember("admin", "admin123", 2000);
        LoginActivity a = open();
        EditText name = (EditText) a.findViewById(R.id.username);
        assertEquals("admin", name.getText().toString());

        a.findViewById(R.id.rl_drop).performClick();
        // The drop-down is a PopupWindow, so it is taken from the application's shadow rather than
        // the activity's views.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.id_list_dir);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertTrue(texts(second).contains("xiaohong"));
        // Picking a row fills both the username and the password stored with that row, which is
        // why remember() saved a password here.
        second.findViewById(R.id.linear_phone).performClick();
        assertEquals("xiaohong", name.getText().toString());
        assertEquals("hong123456", ((EditText) a.findViewById(R.id.password)).getText().toString());

        // 删除一个记住的账号
        a.findViewById(R.id.rl_drop).performClick();
        // Position 0 is admin, so deleting it must leave only xiaohong, in the database and in the
        // app's in-memory list alike.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) confirm).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        assertNull(new Select().from(UserLoginEntity.class).where("username = ?", "admin").executeSingle());
        assertEquals(1, MyApplication.getInstance().getUserLoginEntity().size());
    }

    /**
     * Saves a remembered-account row directly, with the login time stored as the decimal string of
     * the given number.
     */
    private static void remember(String name, String password, long time) {
        UserLoginEntity e = new UserLoginEntity();
        e.setUserName(name);
        e.setUserPassword(password);
        e.setLoginTime(Long.toString(time));
        e.save();
    }

    @Test
    public void smsLoginWithTheCodeTheServerSent() {
        JSONObject user = server().userByName("xiaohong");
        String phone = user.getString("phone");
        LoginActivity a = open();
        ((PaiViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(1);
        settle(200);
        View quick = fragment(a, QuickLoginFragment.class).getView();
        ((EditText) quick.findViewById(R.id.et_phone)).setText(phone);
        quick.findViewById(R.id.btn_sms).performClick();
        // The code is read back from the server, so the test only goes on once the server has
        // actually issued one.
        assertTrue(waitUntil(() -> server().smsCode(phone) != null));

        // 错的验证码：提示服务器的答复
        String wrong = "000000".equals(server().smsCode(phone)) ? "111111" : "000000";
        String answer = quickLogin(phone, wrong).getText();
        ((EditText) quick.findViewById(R.id.et_verify_code)).setText(wrong);
        quick.findViewById(R.id.btn_login).performClick();
        // The toast must carry the server's own reply to the wrong code, and the page must stay
        // open.
        assertTrue(waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());

        ((EditText) quick.findViewById(R.id.et_verify_code)).setText(server().smsCode(phone));
        quick.findViewById(R.id.btn_login).performClick();
        assertTrue(waitUntil(a::isFinishing));
        assertEquals(user.getIntValue("uid"), MyApplication.getInstance().getUid());
        assertEquals(phone, MyApplication.getInstance().getUserDataEntity().getPhone());
    }

    /**
     * Returns the first fragment of the given type from the support fragment manager and fails the
     * test with an AssertionError when none is there.
     */
    private static <F extends Fragment> F fragment(LoginActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static UsersEntity quickLogin(String phone, String code) {
        // A one-element array holds the response, because the anonymous callback cannot assign a
        // local variable.
        UsersEntity[] got = new UsersEntity[1];
        new ApiRequest<UsersEntity>().quickLogin(phone, code, new ResponseCallback<UsersEntity>() {
            @Override
            public void onResponse(UsersEntity response) {
                got[0] = response;
            }
        });
        // The wait's result is not checked, so the method returns whatever the callback has stored
        // by the time the wait returns.
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void thirdPartyAuthorizationRefusedShowsTheAppsMessage() {
        LoginActivity a = open();
        a.findViewById(R.id.btn_qq).performClick();
        // The QQ button's authorization error shows as a toast after a wait, and no login happens.
        assertTrue(waitUntil(() -> "授权操作遇到错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertFalse(MyApplication.getInstance().isLogin());
        // 没装微信：提示先安装
        a.findViewById(R.id.btn_weixin).performClick();
        // The WeChat reminder is checked with no wait, so it must be shown within the click
        // itself.
        assertEquals(a.getString(R.string.remind_install_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webThirdLoginOfABoundAccountLogsIn() {
        JSONObject user = server().userByName("xiaoming");
        // The bound account type is the first key in the user's third map, and its value is the
        // open id the server knows.
        String type = user.getJSONObject("third").keySet().iterator().next();
        LoginActivity a = open();
        ThirdLoginEvent event = new ThirdLoginEvent();
        event.setFrom("from_login");
        event.setType(type);
        event.setOpenId(user.getJSONObject("third").getString(type));
        event.setUnionId("");
        // Posting the event on the app bus stands in for the web page's login result; from_login
        // marks it as meant for this page.
        MyApplication.getBus().post(event);
        assertTrue(waitUntil(a::isFinishing));
        assertEquals(user.getIntValue("uid"), MyApplication.getInstance().getUid());
    }

    @Test
    public void webThirdLoginOfAnUnboundAccountAsksToBindAPhone() {
        LoginActivity a = open();
        ThirdLoginEvent event = new ThirdLoginEvent();
        event.setFrom("from_login");
        event.setType("qq");
        event.setOpenId("qq-open-new");
        event.setUnionId("");
        event.setUserName("qq-user");
        MyApplication.getBus().post(event);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started intent so its extras can be
        // checked once the wait succeeds.
        assertTrue(waitUntil(() -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(ThirdLoginBindPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("qq-open-new", next[0].getStringExtra("third_login_open_id"));
        assertEquals("qq", next[0].getStringExtra("third_login_type"));
    }

    /** 忘记密码打开找回密码网页：按手机号发验证码，验证码对了才改密码，新密码能登录 */
    @Test
    public void forgotPasswordPageResetsItBySmsCode() throws Exception {
        JSONObject user = server().userByName("xiaoming");
        LoginActivity a = open();
        a.findViewById(R.id.forget).performClick();
        // The forget link starts WebviewActivity with the reset page's address in the url extra;
        // the page is then loaded directly.
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        String phone = user.getString("phone");
        assertTrue(loadPage(url, null, null).contains("name=\"phone\""));
        // The third loadPage argument carries the form fields: send asks for a code for the phone,
        // and reset supplies phone, code and new password.
        assertTrue(loadPage(url, null, "action=send&phone=" + phone).contains("验证码已发送"));
        // A made-up code must be refused before the real code is used.
        assertTrue(loadPage(url, null, "action=reset&phone=" + phone + "&code=000000x&password=newpass1").contains("验证码错误"));
        String code = server().smsCode(phone);
        assertTrue(loadPage(url, null, "action=reset&phone=" + phone + "&code=" + code + "&password=newpass1")
                .contains("密码已重置"));
        // The new password must work for an ordinary login, which the server answers with ret 0.
        assertEquals(0, login("xiaoming", "newpass1").getRet());
    }
}
