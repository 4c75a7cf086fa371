/*
 * Tests the chat-notification settings screen against the test server: after logging in, the
 * screen's list must show every chat item the server defines. Switching off the first row's toggle
 * must add that item's id to the user's ignore list on the server.
 */
package com.torvoza.forum.activity.Setting;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.ToggleButton;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingEMChatActivityTest extends AppTestCase {

    /** 列出服务器上的各类消息提醒；关掉第一项，服务器记下不提醒 */
    @Test
    public void listsTheItemsAndSwitchesOneOff() {
        // A user is logged in first, because the ignore list written later is stored on that
        // user's server record.
        login("xiaoming", "ming123456");
        JSONArray items = Store.list(server().settings, "chat_items");
        JSONObject first = items.getJSONObject(0);
        SettingEMChatActivity a = Robolectric.buildActivity(SettingEMChatActivity.class).setup().get();
        // The list loads in the background, so the test waits for the first name before checking
        // every name at once.
        assertTrue(waitUntil(() -> texts(a).contains(first.getString("item_name"))));
        for (int i = 0; i < items.size(); i++) {
            assertTrue(texts(a).contains(items.getJSONObject(i).getString("item_name")));
        }

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        ToggleButton toggle = (ToggleButton) list.getChildAt(0).findViewById(R.id.setting_togglebutton);
        // Checked means the item starts out not ignored, so one click is a real change from on to
        // off.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // The write reaches the server asynchronously, so the test polls the user's chat_ignore
        // ids until the first item's id appears.
        assertTrue(waitUntil(() -> Store.ids(server().userByName("xiaoming"), "chat_ignore").contains(first.getIntValue("item"))));
    }
}
