/*
 * Checks the forum tab. ForumFragment is hosted either in a bare FragmentActivity or inside
 * MainTabActivity, and the tests cover its board list and its publish button. Board names come
 * from server().forums, and rows are clicked by their text through the clickText helper of
 * ForumPublishActivityTest. Each test then reads the Intent that the click started.
 */
package com.torvoza.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Forum.ForumListActivity;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.MyApplication;

public class ForumFragmentTest extends AppTestCase {
    @Test
    public void showsTheBoardsThatCanBePostedIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ForumFragment()).commitNow();
        // Keeps the name of the last board in server order whose parent_fid is non-zero. If there
        // is no such board, the name stays null.
        String sub = null;
        for (JSONObject f : server().forums) {
            if (f.getIntValue("parent_fid") != 0) {
                sub = f.getString("name");
            }
        }
        final String last = sub;
        // Waits for that name to appear on screen; the screen text is the assert message.
        assertTrue(texts(host), waitUntil(() -> texts(host).contains(last)));
        com.torvoza.forum.activity.Forum.ForumPublishActivityTest.clickText(host.getWindow().getDecorView(), last);
        android.content.Intent board = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ForumListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(last, board.getStringExtra("FNAME"));
        // The fid extra is a string. Parsing it and looking the board up on the server must give
        // back the same name.
        assertEquals(last, server().forum(Integer.parseInt(board.getStringExtra("fid"))).getString("name"));
    }

    @Test
    public void theAllBoardsRowOpensAllBoards() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ForumFragment()).commitNow();
        assertTrue(waitUntil(() -> texts(host).contains("全部版块")));
        com.torvoza.forum.activity.Forum.ForumPublishActivityTest.clickText(host.getWindow().getDecorView(), "全部版块");
        assertEquals(com.torvoza.forum.activity.Forum.Forum_AllActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishingWithoutLoginOpensLogin() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ForumFragment()).commitNow();
        // Without login, the publish icon starts LoginActivity.
        host.findViewById(R.id.imv_publish).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** 登录后论坛 tab 的发帖按钮打开发帖页，基础设置的默认版块分类（default_fid_type）由 MainTabActivity 取来 */
    @Test
    public void publishingFromTheForumTabOpensThePublishScreen() {
        login("xiaoming", "ming123456");
        com.torvoza.forum.MainTabActivity main = Robolectric.buildActivity(com.torvoza.forum.MainTabActivity.class).setup().get();
        // Waits until the base settings carry a non-zero default_fid before switching to the forum
        // tab and tapping publish.
        assertTrue(waitUntil(() -> MyApplication.getInstance().getBaseSettingEntity().getDefault_fid() != 0));
        main.findViewById(R.id.ll_forum).performClick();
        settle(300);
        main.findViewById(R.id.imv_publish).performClick();
        assertEquals(ForumPublishActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
