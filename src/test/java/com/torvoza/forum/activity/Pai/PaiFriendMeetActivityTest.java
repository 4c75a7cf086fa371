/*
 * Tests the meet screen, which shows other users one card at a time. Each test first fixes the
 * device location and logs in xiaoming. It then opens the screen, waits for user 3's card, and
 * taps like with raw touch events. The checks are on server state (user 2's "meet_likes"), on the
 * next activity started, or on which overlay views are visible.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class PaiFriendMeetActivityTest extends AppTestCase {

    /** 设备的位置（百度定位替身读取的设置） */
    private static void at(String latitude, String longitude) {
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", 0).edit()
                .putString("latitude", latitude).putString("longitude", longitude).commit();
    }

    /** 按下又抬起喜欢按钮（它按触摸事件响应） */
    private static void tapLike(PaiFriendMeetActivity a) {
        View like = a.findViewById(R.id.btn_like);
        // The DOWN and UP events are 10 ms apart and both fall at (5, 5) inside the button, so
        // together they count as one tap.
        like.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        like.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** 如 PaiFriendActivity 打开“遇见”：一张张卡片是加入交友的其他人 */
    @Test
    public void showsSomeoneToMeet() {
        at("30.25", "120.15");
        login("xiaoming", "ming123456");
        PaiFriendMeetActivity a = Robolectric.buildActivity(PaiFriendMeetActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(server().user(3).getString("nickname"))));

        // 喜欢当前的卡片：记到服务器上小明喜欢的人中
        tapLike(a);
        // The like is stored on user 2's record, which is xiaoming's in these tests. "meet_likes"
        // may be absent until the first like, hence the null check.
        assertTrue(waitUntil(() -> server().user(2).getJSONArray("meet_likes") != null
                && server().user(2).getJSONArray("meet_likes").contains(3)));
    }

    /** 喜欢一个已喜欢自己的人：配对成功页打开 */
    @Test
    public void likingSomeoneWhoLikedYouOpensThePair() {
        at("30.25", "120.15");
        // Makes user 3 already like user 2, so xiaoming's like is mutual and the pair screen
        // opens.
        Store.ids(server().user(3), "meet_likes").add(2);
        login("xiaoming", "ming123456");
        PaiFriendMeetActivity a = Robolectric.buildActivity(PaiFriendMeetActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(server().user(3).getString("nickname"))));
        tapLike(a);
        // Starting the activity happens after a server reply, so the test polls with peek before
        // taking the intent.
        assertTrue(waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null));
        Intent pair = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PaiFriendPairActivity.class.getName(), pair.getComponent().getClassName());
        assertEquals(3, pair.getIntExtra("uid", 0));
    }

    /** 没填交友资料（身高）的人先被请去完善；填了的看得到卡片，不被遮住 */
    @Test
    public void theCardsShowOnceTheMeetProfileIsFilled() {
        at("30.25", "120.15");
        // Removes the height and keeps the old value, so it can be restored for the second screen.
        Object height = server().user(2).remove("height");
        login("xiaoming", "ming123456");
        PaiFriendMeetActivity a = Robolectric.buildActivity(PaiFriendMeetActivity.class).setup().get();
        assertTrue(waitUntil(() -> a.findViewById(R.id.rl_edit).getVisibility() == View.VISIBLE));
        server().user(2).put("height", height);
        // A new screen is built because the first one has already decided to show the edit prompt.
        PaiFriendMeetActivity b = Robolectric.buildActivity(PaiFriendMeetActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(b).contains(server().user(3).getString("nickname"))));
        assertEquals(View.INVISIBLE, b.findViewById(R.id.rl_edit).getVisibility());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.rl_time).getVisibility());
    }
}
