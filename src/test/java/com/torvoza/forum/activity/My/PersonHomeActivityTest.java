/*
 * Drives another user's home page (PersonHomeActivity) against the test server. It covers profile
 * text, follow and like buttons, the dynamics list and its click targets, collapsing the header by
 * dragging, cover and make-friends edits, and the photo album. Most tests open the page through
 * open(uid), which passes the uid as a string extra and holds the server's monitor while the
 * activity is laid out. Dynamics rows are told apart from other list items with instanceof
 * ResultUserDynamicEntity.UserDynamicEntity. Follow-ups to other screens are checked through the
 * next started Intent and then built by hand with Robolectric.
 */
package com.torvoza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.my.ResultUserDynamicEntity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class PersonHomeActivityTest extends AppTestCase {

    /** 打开主页；真机上页面先完成布局，服务器的答复才到，这里先占住服务器让布局先跑完 */
    static PersonHomeActivity open(int uid) {
        // The uid goes in as a String extra built from the int, so open(3) puts "3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", "" + uid);
        synchronized (server()) {
            // Building the activity and idling the main looper for 100 ms both happen inside the
            // synchronized block, and the return releases the lock only after both are done.
            PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return home;
        }
    }

    @Test
    public void showsTheUsersInfoAndDynamics() {
        login("xiaoming", "ming123456");
        JSONObject hong = server().user(3);
        PersonHomeActivity home = open(3);
        // All three fields are awaited together, so the check passes only once nickname, sign and
        // constellation all appear in the page text.
        assertTrue(waitUntil(() -> texts(home).contains(hong.getString("nickname"))
                && texts(home).contains(hong.getString("sign"))
                && texts(home).contains(hong.getString("constellation"))));
        // The expected follow count is the size of user 3's "follows" id list, compared as text.
        assertEquals("" + Store.ids(hong, "follows").size(), home.tv_follow_num.getText().toString());
        // 小明已关注小红：显示取消关注
        assertEquals(View.VISIBLE, home.ll_unfollow_operation.getVisibility());
        // 动态：小红发的帖子（source 0），按日期列出
        ListView dynamics = (ListView) home.findViewById(R.id.lv_dynamics);
        assertTrue(waitUntil(() -> dynamics.getAdapter() != null && dynamics.getAdapter().getCount() > 2));
        // The loop keeps the last source-0 entity and its position; non-entity adapter items are
        // skipped by the instanceof check.
        ResultUserDynamicEntity.UserDynamicEntity item = null;
        int row = 0;
        for (int i = 0; i < dynamics.getAdapter().getCount(); i++) {
            Object o = dynamics.getAdapter().getItem(i);
            if (o instanceof ResultUserDynamicEntity.UserDynamicEntity && ((ResultUserDynamicEntity.UserDynamicEntity) o).getSource() == 0) {
                item = (ResultUserDynamicEntity.UserDynamicEntity) o;
                row = i;
            }
        }
        assertEquals(101, item.getTid());
        // The dateline is in seconds, so it is multiplied by 1000 to make a Date; only its
        // four-digit year, in the default time zone, is compared with getDate_year().
        java.util.Date d = new java.util.Date(server().posts.get(0).getLongValue("dateline") * 1000);
        assertEquals(new java.text.SimpleDateFormat("yyyy").format(d), item.getDate_year());
        // 每行在日期下写着它的内容：帖子的标题
        TextView info = (TextView) dynamics.getAdapter().getView(row, null, dynamics).findViewById(R.id.tv_info);
        assertEquals(server().posts.get(0).getString("subject"), info.getText().toString());
        // 把页面往上拖到底：头部移出屏幕，标题栏隐去
        long t = android.os.SystemClock.uptimeMillis();
        // The three events share the down time t: a DOWN at y=600, then MOVEs to 500 and to -3000,
        // an upward drag of 3600 px in total. The assertion expects scrolling to stop at exactly
        // the header's height.
        for (int y : new int[]{600, 500, -3000}) {
            home.root_userinfo.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 600 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(home.findViewById(R.id.header).getHeight(), home.root_userinfo.getScrollY());
        assertEquals(View.GONE, home.rl_title.getVisibility());
    }

    /** 小红打开管理员的主页，资料的答复先于页面布局到达：动态只列管理员的帖子 103，不是她自己的 */
    @Test
    public void listsTheOwnersDynamicsOnly() throws InterruptedException {
        login("xiaohong", "hong123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", "1");
        // Unlike open(), no lock is held here, so the profile reply may arrive before layout
        // finishes; the half-second real sleep lets that happen.
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        Thread.sleep(500);
        assertTrue(waitUntil(() -> home.findViewById(R.id.lv_dynamics) != null));
        ListView dynamics = (ListView) home.findViewById(R.id.lv_dynamics);
        assertTrue(waitUntil(() -> dynamics.getAdapter() != null && dynamics.getAdapter().getCount() > 2));
        java.util.List<Integer> tids = new java.util.ArrayList<>();
        for (int i = 0; i < dynamics.getAdapter().getCount(); i++) {
            if (dynamics.getItemAtPosition(i) instanceof ResultUserDynamicEntity.UserDynamicEntity) {
                tids.add(((ResultUserDynamicEntity.UserDynamicEntity) dynamics.getItemAtPosition(i)).getTid());
            }
        }
        // "[103]" requires exactly one dynamics entity in the list, with tid 103.
        assertEquals("[103]", tids.toString());
    }

    /** 点一条动态：拍拍动态打开 PaiDetailActivity，帖子打开 PostActivity */
    @Test
    public void aDynamicOpensItsPaiPostOrThread() {
        login("xiaoming", "ming123456");
        PersonHomeActivity home = open(3);
        assertTrue(waitUntil(() -> home.findViewById(R.id.lv_dynamics) != null));
        ListView dynamics = (ListView) home.findViewById(R.id.lv_dynamics);
        assertTrue(waitUntil(() -> dynamics.getAdapter() != null && dynamics.getAdapter().getCount() > 2));
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int i = 0; i < dynamics.getAdapter().getCount(); i++) {
            if (dynamics.getItemAtPosition(i) instanceof ResultUserDynamicEntity.UserDynamicEntity) {
                // 列表的一行（ListView 由 adapter 取得的那一行）
                dynamics.getAdapter().getView(i, null, dynamics).performClick();
                Intent next = Shadows.shadowOf(home).getNextStartedActivity();
                // getStringExtra returns null for an absent extra, so a pai entry records
                // "202/null" and a thread records "null/101".
                opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("id") + "/" + next.getStringExtra("tid"));
            }
        }
        // The whole list of opened targets is the failure message, which shows what was actually
        // started.
        assertTrue(opened.toString(), opened.contains(".activity.Pai.PaiDetailActivity 202/null")
                && opened.contains(".activity.Forum.PostActivity null/101"));
    }

    /** 由一个不带 uid 的链接打开主页：页面照常打开，不崩溃 */
    @Test
    public void opensFromALinkWithoutUid() {
        // The link carries only a "from" query parameter and no uid; setClass routes the VIEW
        // intent straight to PersonHomeActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/home?from=share"));
        intent.setClass(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        settle(300);
        // The page must not have called finish() on itself after settling.
        assertTrue(!home.isFinishing());
    }

    @Test
    public void followsTheUser() {
        login("xiaoming", "ming123456");
        PersonHomeActivity home = open(1);
        // Waiting for the sign text ensures the profile has loaded before the follow button's
        // visibility is checked.
        assertTrue(waitUntil(() -> texts(home).contains(server().user(1).getString("sign"))));
        assertEquals(View.VISIBLE, home.ll_follow_operation.getVisibility());
        home.ll_follow_operation.performClick();
        assertTrue(waitUntil(() -> home.ll_unfollow_operation.getVisibility() == View.VISIBLE));
        assertTrue(Store.ids(server().user(2), "follows").contains(1));
    }

    /** 连点两下喜欢：一秒后交友页把我列进喜欢 TA 的人，服务器记下这份喜欢和今天用掉的次数 */
    @Test
    public void likesTheUser() {
        login("xiaoming", "ming123456");
        PersonHomeActivity home = open(3);
        // The empty-likes prompt must show first, so the later "1 person in total" text is known
        // to come from this test's likes.
        assertTrue(waitUntil(() -> texts(home).contains("成为第一个喜欢TA的人吧~")));
        home.ll_like.performClick();
        // A second click follows the first at once; the server must count both in xin_used (2),
        // yet list the liker only once.
        home.ll_like.performClick();
        assertTrue(waitUntil(() -> Store.ids(server().user(2), "meet_likes").contains(3)));
        assertEquals(2, server().user(2).getIntValue("xin_used"));
        assertTrue(waitUntil(() -> texts(home).contains("共1人") && !texts(home).contains("成为第一个喜欢TA的人吧~")));
    }

    @Test
    public void refusedWhenInHerBlacklist() {
        // User 1's blacklist holds uid 2 before login, so the follow request is refused.
        Store.ids(server().user(1), "blacklist").add(2);
        login("xiaoming", "ming123456");
        PersonHomeActivity home = open(1);
        assertTrue(waitUntil(() -> texts(home).contains(server().user(1).getString("sign"))));
        assertEquals(View.VISIBLE, home.ll_follow_operation.getVisibility());
        home.ll_follow_operation.performClick();
        // The toast is read right after the click with no wait, so it must appear before this line
        // runs.
        assertEquals("对方拒绝了你的关注", ShadowToast.getTextOfLatestToast());
        settle(300);
        // After settling, user 2's follows must still lack uid 1.
        assertTrue(!Store.ids(server().user(2), "follows").contains(1));
    }

    @Test
    public void changesMyCover() {
        login("xiaoming", "ming123456");
        PersonHomeActivity home = open(2);
        settle(500);
        home.mHeader.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PersonBgActivity.class.getName(), next.getComponent().getClassName());
        PersonBgActivity bg = Robolectric.buildActivity(PersonBgActivity.class, next).setup().get();
        GridView grid = (GridView) bg.findViewById(R.id.gridView);
        // Position 3 is zero-based, so the change screen shows "4/12" and the server stores cover
        // 4.
        grid.performItemClick(null, 3, 3);
        next = Shadows.shadowOf(bg).getNextStartedActivity();
        PersonBgChangeActivity change = Robolectric.buildActivity(PersonBgChangeActivity.class, next).setup().get();
        assertTrue(texts(change).contains("4/12"));
        change.findViewById(R.id.rl_change).performClick();
        assertTrue(waitUntil(change::isFinishing));
        assertEquals(4, server().user(2).getIntValue("cover"));
    }

    @Test
    public void editsMyMakeFriendsInfo() {
        server().user(2).put("declaration", "想找人一起骑车");
        login("xiaoming", "ming123456");
        PersonHomeActivity home = open(2);
        assertTrue(waitUntil(() -> texts(home).contains("想找人一起骑车")));
        home.ll_userinfo_edit.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(EditPersonInfoActivity.class.getName(), next.getComponent().getClassName());
        EditPersonInfoActivity edit = Robolectric.buildActivity(EditPersonInfoActivity.class, next).setup().get();
        assertTrue(waitUntil(() -> "想找人一起骑车".equals(edit.et_declaration.getText().toString())));
        assertEquals(server().user(2).getString("height"), edit.et_height.getText().toString());

        // An empty declaration is refused with a toast, and the save continues only after it is
        // filled in.
        edit.et_declaration.setText("");
        edit.btn_save.performClick();
        assertEquals("请填写交友宣言", ShadowToast.getTextOfLatestToast());
        edit.et_declaration.setText("周末骑行约起来");
        edit.et_job.setText("工程师");
        edit.btn_save.performClick();
        assertTrue(waitUntil(edit::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("周末骑行约起来", server().user(2).getString("declaration"));
        assertEquals("工程师", server().user(2).getString("job"));
    }

    @Test
    public void showsTheAlbum() {
        // Store.list returns pai post 202's "attaches" array, and two 100x100 attachments are
        // appended to it before login.
        com.alibaba.fastjson.JSONArray attaches = Store.list(server().paiPost(202), "attaches");
        for (int i = 0; i < 2; i++) {
            JSONObject a = new JSONObject();
            a.put("url", "http://127.0.0.1/pic" + i + ".jpg");
            a.put("w", 100);
            a.put("h", 100);
            attaches.add(a);
        }
        login("xiaoming", "ming123456");
        PersonHomeActivity home = open(3);
        // 两张照片排成一行，加上底部一行
        assertTrue(waitUntil(() -> albumRows((ListView) home.findViewById(R.id.lv_ablum)) == 2));
        assertTrue(!texts(home).contains("并没有发表过照片哦"));
    }

    /**
     * Counts only the wrapped adapter's rows, leaving out header and footer views added to the
     * ListView. A null list or null adapter gives 0 instead of throwing, so it can sit inside a
     * waitUntil condition.
     */
    private static int albumRows(ListView list) {
        android.widget.ListAdapter a = list == null ? null : list.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? 0 : a.getCount();
    }
}
