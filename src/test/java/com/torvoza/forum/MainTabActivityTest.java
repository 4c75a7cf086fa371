/*
 * Checks the main screen against the test forum server. Each test opens a fresh MainTabActivity,
 * logging in first where the drawer needs a user, and compares the on-screen text with the
 * server's data or with the Intent a tap started. Waiting goes through AppTestCase's waitUntil and
 * settle because answers reach the screen through the main looper. Pages the drawer opens are
 * fetched directly with loadPage, sending the login cookies where the page depends on the user.
 */
package com.torvoza.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.MyCollectionActivity;
import com.torvoza.forum.activity.My.myFriends.MyFriendActivity;
import com.torvoza.forum.activity.SettingActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** 主界面：底部 tab 切换各自的页面，侧滑菜单的用户信息与入口 */
@Config(qualifiers = "w360dp-h1000dp")
public class MainTabActivityTest extends AppTestCase {

    /**
     * Started with an explicit Intent; setup() takes it through create, start and resume before it
     * is returned.
     */
    private static MainTabActivity open() {
        return Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
    }

    @Test
    public void tabsShowTheirContentFromTheServer() {
        MainTabActivity main = open();
        // Keeps the subject of the last post marked top == 1 on the server, which the home tab is
        // expected to list.
        String pinned = null;
        for (JSONObject p : server().posts) {
            if (p.getIntValue("top") == 1) {
                pinned = p.getString("subject");
            }
        }
        final String top = pinned;
        assertTrue(texts(main), waitUntil(() -> texts(main).contains(top)));

        main.findViewById(R.id.ll_forum).performClick();
        // The forum tab must show the board of the server's first post, looked up by that post's
        // fid.
        final String board = server().forum(server().posts.get(0).getIntValue("fid")).getString("name");
        assertTrue(texts(main), waitUntil(() -> texts(main).contains(board)));

        main.findViewById(R.id.ll_discovery).performClick();
        JSONObject group = server().settings.getJSONArray("discover").getJSONObject(0);
        // Expects the first discover group's title together with the second cell (index 1) of that
        // group's val list.
        final String cell = group.getJSONArray("val").getJSONObject(1).getString("title");
        assertTrue(texts(main), waitUntil(() -> texts(main).contains(group.getString("title"))
                && texts(main).contains(cell)));
        // texts() skips views that are not visible, so once the discovery tab shows, the home
        // tab's pinned subject must be gone.
        assertTrue(!texts(main).contains(top));

        // 未登录点消息 tab 去登录
        main.findViewById(R.id.ll_chat).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheUserAndStartsItsScreens() {
        // Logged in before open so the drawer is filled with this user when the activity starts.
        login("xiaoming", "ming123456");
        JSONObject user = server().userByName("xiaoming");
        MainTabActivity main = open();
        settle(500);
        assertTrue(texts(main.findViewById(R.id.ll_left_userinfo)).contains(user.getString("username")));

        main.findViewById(R.id.tv_fans).performClick();
        assertEquals(MyFriendActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_collect).performClick();
        Intent collect = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), collect.getComponent().getClassName());
        // The collection screen gets the user's uid as a string extra equal to the server's uid.
        assertEquals(user.getString("uid"), collect.getStringExtra("uid"));
        main.findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(MainTabActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** 侧滑菜单的金币、等级、签到打开各自的网页，钱包显示余额；签到页记下今天，连续天数算上昨天 */
    @Test
    public void drawerOpensGoldLevelAndSignInPages() throws Exception {
        UserDataEntity me = login("xiaoming", "ming123456").getData();
        JSONObject user = server().userByName("xiaoming");
        user.put("cash", "12.50");
        // Adds yesterday's epoch day to the server's sign days, so the drawer should show not yet
        // signed with a one-day run.
        Store.list(user, "sign_days").add((int) LocalDate.now().toEpochDay() - 1);
        MainTabActivity main = open();
        assertTrue(waitUntil(() -> "12.50".equals(text(main, R.id.tv_wallet_num))
                && "签到".equals(text(main, R.id.tv_sign_title)) && "连续1天".equals(text(main, R.id.tv_sign_days))));

        main.findViewById(R.id.ll_jinbi).performClick();
        String gold = Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url");
        assertTrue(loadPage(gold, null, null).contains(" " + user.getIntValue("gold") + "</p>"));
        settle(1100); // 一秒内的第二次点击不算
        main.findViewById(R.id.ll_user_level).performClick();
        String level = Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url");
        assertTrue(loadPage(level, null, null).contains("Lv" + user.getIntValue("level")));
        settle(1100);
        main.findViewById(R.id.ll_sign).performClick();
        Intent sign = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), sign.getComponent().getClassName());
        // The same two cookies the app's web view sends, taken from the login answer, so the page
        // knows who signs in.
        String cookie = "bbs_cookie=" + me.getBbscookievalue() + "; login_token=" + me.getLogin_token();
        // Posting an empty form signs in for today; with yesterday already recorded the run
        // becomes 2 days.
        assertTrue(loadPage(sign.getStringExtra("url"), cookie, "").contains("已连续签到 2 天"));

        // A second activity reloads the drawer from the server, which now reports today as signed
        // and a two-day run.
        MainTabActivity again = open();
        assertTrue(waitUntil(() -> "已签到".equals(text(again, R.id.tv_sign_title))
                && "连续2天".equals(text(again, R.id.tv_sign_days))));
    }

    /** 侧滑菜单的商城与邀请好友打开站点设置的网页，邀请页是登录的人发出的 */
    @Test
    public void drawerOpensMallAndInvitePages() throws Exception {
        UserDataEntity me = login("xiaoming", "ming123456").getData();
        MainTabActivity main = open();
        settle(500);
        main.findViewById(R.id.tv_shopping_mall).performClick();
        assertTrue(loadPage(Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url"), null, null).contains("<h1>商城</h1>"));
        settle(1100);
        main.findViewById(R.id.tv_invite_friend).performClick();
        String cookie = "bbs_cookie=" + me.getBbscookievalue() + "; login_token=" + me.getLogin_token();
        // The invite page is loaded as the logged-in user and must name that user's nickname as
        // the inviter.
        String invite = loadPage(Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url"), cookie, null);
        assertTrue(invite.contains(server().userByName("xiaoming").getString("nickname") + " 邀请你加入"));
    }

    /** 拖开的侧滑菜单：签到与关闭图标都在主界面让出的部分里 */
    @Test
    public void openDrawerLeavesSignInAndCloseUncovered() {
        login("xiaoming", "ming123456");
        MainTabActivity main = open();
        // The sign-in title appears only once the drawer has loaded the user.
        assertTrue(waitUntil(() -> "签到".equals(text(main, R.id.tv_sign_title))));
        main.findViewById(R.id.sdv_icon).performClick();
        // 拖开的动画在每一帧绘制时前进
        View screen = main.getWindow().getDecorView();
        // One bitmap is reused for every frame; each draw moves the drag forward until the
        // activity's dragOpen field turns true.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(waitUntil(() -> {
            screen.draw(frame);
            return ReflectionHelpers.<Boolean>getField(main, "dragOpen");
        }));
        // Child 1 of the drag layout is the main screen, so its left edge marks where the
        // uncovered strip ends.
        int uncovered = main.dragLayout.getChildAt(1).getLeft();
        for (int id : new int[]{R.id.ll_sign, R.id.tv_wallet_num, R.id.rl_back}) {
            Rect r = new Rect();
            // Each view must be on screen and end no further right than that edge.
            assertTrue(main.findViewById(id).getGlobalVisibleRect(r) && r.right <= uncovered);
        }
    }

    @Test
    public void drawerEntriesAskToLogInFirst() {
        // Without a login the drawer shows the log-in prompt, and a drawer entry starts
        // LoginActivity instead of its own screen.
        MainTabActivity main = open();
        assertTrue(texts(main).contains(main.getString(R.string.click_for_login)));
        main.findViewById(R.id.tv_fans).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
