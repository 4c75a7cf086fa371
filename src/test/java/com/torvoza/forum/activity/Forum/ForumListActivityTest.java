/*
 * Opens ForumListActivity for boards on the test server and checks its list, header, favourite
 * toggle, sort filter, error toast, publish button and paging. The list is fetched over the
 * network, so assertions poll with waitUntil and compare the screen's texts with the server's post
 * and board records.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forumserver.ForumServer;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ForumListActivityTest extends AppTestCase {

    static ForumListActivity open(int fid) {
        // HotPostsAdapter 点版块名时这样打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        // fid goes in as a string extra and FNAME as the board's name.
        intent.putExtra("fid", "" + fid);
        intent.putExtra("FNAME", server().forum(fid).getString("name"));
        return Robolectric.buildActivity(ForumListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheBoardsThreadsAndItsToppedOnes() {
        // Board 11 must show post 101 and its own name, but not post 102, which the next test
        // finds in board 12. Board 21 must show post 103.
        ForumListActivity a = open(11);
        JSONObject post = server().post(101);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(post.getString("subject"))));
        assertTrue(texts(a).contains(server().forum(11).getString("name")));
        assertFalse(texts(a).contains(server().post(102).getString("subject")));

        ForumListActivity b = open(21);
        assertTrue(texts(b), waitUntil(() -> texts(b).contains(server().post(103).getString("subject"))));
    }

    /** 头部是列表所在的版块：关注数，收藏与取消；版块有分类时筛选按钮选一类，列表只列这一类 */
    @Test
    public void theHeaderFavoursTheBoardAndTheFilterPicksOneSortType() {
        UsersEntity me = login("xiaohong", "hong123456");
        JSONObject board = server().forum(12);
        JSONObject roads = new JSONObject();
        // Two sorts with ids 1 and 2 are added. Post 102 is put in sort 2 so the filter can hide
        // it and then show it again.
        roads.put("sortid", 1);
        roads.put("name", "路况");
        JSONObject rides = new JSONObject();
        rides.put("sortid", 2);
        rides.put("name", "骑行");
        board.put("sorts", Arrays.asList(roads, rides));
        JSONObject post = server().post(102);
        post.put("sortid", 2);
        ForumListActivity a = open(12);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(post.getString("subject"))));
        TextView follows = (TextView) a.findViewById(R.id.tv_follow_num);
        // The count text is the size of the server's favors list followed by " 人关注". For example,
        // 4 favors give "4 人关注".
        assertEquals(Store.ids(board, "favors").size() + " 人关注", follows.getText().toString());
        assertEquals(board.getString("name"), ((TextView) a.findViewById(R.id.tv_forum_head_name)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_publish).getVisibility());

        a.findViewById(R.id.btn_collect_plat).performClick();
        // Collecting adds the user's uid to favors and the header count follows. The imv_collect
        // icon then removes it again.
        assertTrue(waitUntil(() -> Store.ids(board, "favors").contains(me.getData().getUid())));
        assertTrue(waitUntil(() -> (Store.ids(board, "favors").size() + " 人关注").equals(follows.getText().toString())));
        a.findViewById(R.id.imv_collect).performClick();
        assertTrue(waitUntil(() -> !Store.ids(board, "favors").contains(me.getData().getUid())));

        a.findViewById(R.id.imv_filter).performClick();
        // The first sort appears at index 1 of the dialog list. Choosing index 1 (sort 1) hides
        // the sort-2 post, and index 2 shows it again.
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("路况", types.getAdapter().getItem(1).toString());
        types.performItemClick(null, 1, 1);
        assertTrue(texts(a), waitUntil(() -> !texts(a).contains(post.getString("subject"))));
        a.findViewById(R.id.imv_filter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(post.getString("subject"))));
    }

    @Test
    public void anUnknownBoardShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        // fid 999 names no board, so the toast carries the server's message.
        intent.putExtra("fid", "999");
        intent.putExtra("FNAME", "");
        Robolectric.buildActivity(ForumListActivity.class, intent).setup();
        assertTrue(waitUntil(() -> "版块不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void publishingAsksToLogInFirst() {
        ForumListActivity a = open(11);
        // Before login the button starts LoginActivity. After logging in, the same screen starts
        // SelectTypeActivity with fid "11", so the login state is read on each click.
        a.findViewById(R.id.iv_publish).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login("xiaoming", "ming123456");
        a.findViewById(R.id.iv_publish).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("fid"));
    }

    /** 版块里加 n 个帖子，“第 1 帖”最新（列表按最后回复排，每页 20 个） */
    private static void addThreads(int fid, int n) {
        for (int i = 1; i <= n; i++) {
            JSONObject p = new JSONObject();
            // tids start at 9001 and each thread is 60 s older than the one before, so thread 1
            // sorts first and thread 21 opens page two.
            p.put("tid", 9000 + i);
            p.put("fid", fid);
            p.put("uid", 3);
            p.put("subject", "第 " + i + " 帖");
            p.put("content", "内容 " + i);
            p.put("dateline", Store.now() - 60L * i);
            server().posts.add(p);
        }
    }

    /** 下一页因断网没取到、底部显示重试后，再滑到底取的还是这一页，它的帖子不丢 */
    @Test
    public void scrollingToTheEndAfterAFailedPageAsksForThatPageAgain() throws Exception {
        addThreads(11, 25);
        ForumListActivity a = open(11);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains("第 1 帖")));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Stopping the server makes the next page fail, which brings up the retry footer.
        ForumServer.stop();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(texts(list), waitUntil(() -> texts(list).contains(a.getString(R.string.footer_retry))));

        // Restarts the server on the port from the forum.port system property, or on the default
        // port.
        ForumServer.start(Integer.getInteger("forum.port", ForumServer.DEFAULT_PORT), null);
        addThreads(11, 25);
        // Scrolling to the top and settling lets the next smooth scroll end on the last row again,
        // which is what triggers a load.
        list.scrollToPosition(0);
        settle(200);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // An item count above 21 is taken to mean the next page has been appended.
        boolean pageTwo = waitUntil(() -> list.getAdapter().getItemCount() > 21);
        assertTrue(texts(list), pageTwo);
        // Thread 21 is on page two. Seeing it shows that this page was fetched again after the
        // failure rather than skipped.
        list.scrollToPosition(20);
        assertTrue(texts(list), waitUntil(() -> texts(list).contains("第 21 帖")));
    }
}
