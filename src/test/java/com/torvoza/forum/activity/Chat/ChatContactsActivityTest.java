/*
 * Checks the contacts screen against the test forum server. It lists the people the logged-in user
 * follows, grouped by letter, and has an admin row leading to the admin's home. After a logout and
 * a login as someone else, it shows only the new user's contacts. Each test logs in first and
 * waits for the list to arrive through the main looper.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.SettingActivity;
import com.torvoza.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class ChatContactsActivityTest extends AppTestCase {

    /** 联系人：我关注的人，按首字母分组 */
    @Test
    public void listsThePeopleIFollowByLetter() {
        login("xiaoming", "ming123456");
        JSONObject hong = server().userByName("xiaohong");
        ChatContactsActivity a = Robolectric.buildActivity(ChatContactsActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(hong.getString("nickname"))));
        // The letter the server stores for the followed user must appear as a group header.
        assertTrue(texts(a), texts(a).contains(hong.getString("letter")));
    }

    /** 顶上的管理员打开站点管理员的主页 */
    @Test
    public void theAdminRowOpensTheAdminsHome() {
        login("xiaoming", "ming123456");
        ChatContactsActivity a = Robolectric.buildActivity(ChatContactsActivity.class).setup().get();
        assertTrue(waitUntil(() -> a.findViewById(R.id.ll_admin) != null));
        a.findViewById(R.id.ll_admin).performClick();
        android.content.Intent home = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is opened for the server's admin uid, passed as a string extra.
        assertEquals(server().userByName("admin").getString("uid"), home.getStringExtra("uid"));
    }

    /** 小明退出，小红登录：联系人是小红关注的小明，不是小明留下的小红 */
    @Test
    public void afterAnotherLoginListsHerContacts() {
        login("xiaoming", "ming123456");
        ChatContactsActivity ming = Robolectric.buildActivity(ChatContactsActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(ming).contains("小红")));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logs out the way a user does, through the settings row and then the dialog's confirm
        // button, and waits for settings to close.
        setting.findViewById(R.id.rl_setting_login_or_logout).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertTrue(waitUntil(setting::isFinishing));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the login screen run its pending posts before the fields are filled in.
        settle(300);
        ((EditText) login.findViewById(R.id.username)).setText("xiaohong");
        ((EditText) login.findViewById(R.id.password)).setText("hong123456");
        login.findViewById(R.id.btn_login).performClick();
        // Logs in through the login screen itself rather than the login helper, and waits until
        // that screen closes.
        assertTrue(waitUntil(login::isFinishing));
        ChatContactsActivity hong = Robolectric.buildActivity(ChatContactsActivity.class).setup().get();
        // A new contacts screen must show the person xiaohong follows and nothing left over from
        // xiaoming's list.
        assertTrue(waitUntil(() -> texts(hong).contains("小明")));
        assertFalse(texts(hong).contains("小红"));
    }
}
