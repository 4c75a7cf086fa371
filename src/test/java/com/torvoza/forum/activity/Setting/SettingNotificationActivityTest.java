/*
 * Robolectric tests for the settings screens: the notification-sound and video switches, the
 * chat-message switches kept on the fake server, the account page, and the list of accounts that
 * logged in on this device. The sound switch test reads the stored flag, clicks, then builds a
 * second activity so that the stored value, not the first view, is what gets checked. The chat
 * test waits for the server's items to fill the list, then polls the server user for the change.
 * The manager test first waits for the database, then saves two login rows and drives the list's
 * click and long-click handlers.
 */
package com.torvoza.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.entity.login.UserLoginEntity;
import com.torvoza.forum.util.SettingsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** 通知、视频与聊天消息的开关，账号与安全、账号管理 */
public class SettingNotificationActivityTest extends AppTestCase {

    @Test
    public void notificationSwitchesAreKept() {
        SettingNotificationActivity a = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        CompoundButton sound = (CompoundButton) a.findViewById(R.id.setting_umeng_sound_togglebutton);
        // The starting value is read from the application rather than assumed, so the test holds
        // whichever way an earlier test left the flag.
        boolean was = MyApplication.getInstance().isNotificaitonSoundEnable();
        assertEquals(was, sound.isChecked());
        sound.performClick();
        assertEquals(!was, MyApplication.getInstance().isNotificaitonSoundEnable());
        // A fresh instance must load the switch from the stored setting, which proves the click
        // was persisted and not only drawn on the first screen.
        SettingNotificationActivity again = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertEquals(!was, ((CompoundButton) again.findViewById(R.id.setting_umeng_sound_togglebutton)).isChecked());
    }

    @Test
    public void videoSwitchIsKeptBySettingsManager() {
        SettingVideoActivity a = Robolectric.buildActivity(SettingVideoActivity.class).setup().get();
        CompoundButton video = (CompoundButton) a.findViewById(R.id.setting_video_togglebutton);
        assertTrue(video.isChecked());
        video.performClick();
        assertFalse(SettingsManager.getInstance().isVideoSettingEnabled());
    }

    @Test
    public void chatSwitchIsSentToTheServer() {
        login("xiaoming", "ming123456");
        SettingEMChatActivity a = Robolectric.buildActivity(SettingEMChatActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        JSONArray items = server().settings.getJSONArray("chat_items");
        // The adapter holds one row more than the server's chat items; for example, three items
        // give a count of four. Requiring more than one laid-out child makes sure getChildAt(0)
        // below returns a real row.
        waitUntil(() -> list.getAdapter().getItemCount() == items.size() + 1 && list.getChildCount() > 1);
        settle(100);
        assertTrue(texts(list).contains(items.getJSONObject(0).getString("item_name")));
        // Child 0 is taken to be the row of the server's first chat item. Being checked means that
        // item is not yet in the user's ignore list.
        CompoundButton first = (CompoundButton) list.getChildAt(0).findViewById(R.id.setting_togglebutton);
        assertTrue(first.isChecked());
        first.performClick();
        // The numeric item id is what the server stores in the user's chat_ignore array.
        int item = items.getJSONObject(0).getIntValue("item");
        // The switch is sent to the server asynchronously, so the server user is polled. The null
        // check covers a user who has no ignore list yet.
        waitUntil(() -> server().userByName("xiaoming").getJSONArray("chat_ignore") != null
                && server().userByName("xiaoming").getJSONArray("chat_ignore").contains(item));
        assertTrue(server().userByName("xiaoming").getJSONArray("chat_ignore").contains(item));
    }

    @Test
    public void accountShowsTheUserAndLeadsToThePasswordChange() {
        login("xiaoming", "ming123456");
        SettingAccountActivity a = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        assertTrue(texts(a).contains("xiaoming"));
        assertTrue(texts(a).contains(server().userByName("xiaoming").getString("phone")));
        // The click only records an intent; getNextStartedActivity takes it from the shadow so its
        // target class can be compared.
        a.findViewById(R.id.rl_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

    }

    @Test
    public void managerListsTheAccountsLoggedInHereAndRemovesOne() {
        // MyApplication 在后台线程里打开数据库
        waitUntil(() -> {
            try {
                // getDatabase throws IllegalStateException until the database is opened, so that
                // case counts as not ready yet.
                return com.activeandroid.ActiveAndroid.getDatabase() != null;
            } catch (IllegalStateException e) {
                return false;
            }
        });
        // Two saved login rows, so the list below must show exactly two entries.
        for (String name : new String[]{"xiaoming", "xiaohong"}) {
            UserLoginEntity login = new UserLoginEntity();
            login.setUserName(name);
            login.setUserPassword("x");
            login.setLoginTime(Long.toString(System.currentTimeMillis()));
            login.save();
        }
        ManagerAccountActivity m = Robolectric.buildActivity(ManagerAccountActivity.class).setup().get();
        ListView accounts = (ListView) m.findViewById(R.id.listView);
        assertEquals(2, accounts.getAdapter().getCount());
        Shadows.shadowOf(accounts).performItemClick(0);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // 点的不是最近登录的那个账号：登录页填的是点的这个
        Shadows.shadowOf(accounts).performItemClick(1);
        // LoginActivity is built from the exact intent that the click on row 1 produced, so the
        // prefilled username comes from that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(m).getNextStartedActivity()).setup().get();
        settle(300);
        assertEquals(accounts.getAdapter().getItem(1),
                ((android.widget.EditText) login.findViewById(R.id.username)).getText().toString());
        // The name is read before removal because the adapter's positions shift once a row is
        // removed.
        String first = (String) accounts.getAdapter().getItem(0);
        // The long-click handler is called directly with a null view at position 0. Both the
        // adapter and the application's stored login list must drop to one entry, and that entry
        // must not be the removed name.
        accounts.getOnItemLongClickListener().onItemLongClick(accounts, null, 0, 0);
        assertEquals(1, accounts.getAdapter().getCount());
        assertEquals(1, MyApplication.getInstance().getUserLoginEntity().size());
        assertFalse(first.equals(accounts.getAdapter().getItem(0)));
    }
}
