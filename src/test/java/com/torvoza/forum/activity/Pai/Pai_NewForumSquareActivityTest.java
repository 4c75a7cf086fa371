/*
 * Tests the post square: the first page shows, the author deletes a post from the share menu, the
 * footer says no more when the next page is empty, and report and text belong to the right video
 * post. Extra posts are copies of post 202 made through a JSON round trip and appended to the
 * server's pai list, each with a fresh id; addVideoPost also gives them a video and one cover
 * image.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.share.ShareDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Pai_NewForumSquareActivityTest extends AppTestCase {

    @Test
    public void showsThePosts() {
        Pai_NewForumSquareActivity a = Robolectric.buildActivity(Pai_NewForumSquareActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(server().paiPost(202).getString("content").substring(0, 4))));
    }

    /** 自己的动态：分享菜单里删除，删的是这条动态（ReplyDeleter 调 pai/delete） */
    @Test
    public void myOwnPostIsDeletedFromTheShareMenu() {
        login("xiaohong", "hong123456");
        JSONObject mine = server().paiPost(202);
        String content = mine.getString("content").substring(0, 4);
        Pai_NewForumSquareActivity a = Robolectric.buildActivity(Pai_NewForumSquareActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(content)));
        ViewGroup list = (ViewGroup) a.findViewById(R.id.recyclerView);
        // Taps share in each row on screen whose text contains the post head.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(content)) {
                list.getChildAt(i).findViewById(R.id.tv_share).performClick();
            }
        }
        ShareDialog2 menu = (ShareDialog2) ShadowDialog.getLatestDialog();
        // The author sees the delete button.
        assertEquals(View.VISIBLE, menu.getDeleteButton().getVisibility());
        menu.getDeleteButton().performClick();
        assertTrue(waitUntil(() -> server().paiPost(202) == null));
        // The toast text is built from the pai_name string resource: 删除 + name + 成功.
        assertTrue(waitUntil(() -> ("删除" + a.getString(R.string.pai_name) + "成功").equals(ShadowToast.getTextOfLatestToast())));
        // After deletion the post must also leave the list.
        assertFalse(texts(a).contains(content));
    }

    /** 第一页满五条、翻到底时下一页没有动态：列表底部不再转圈，显示“没有更多了” */
    @Test
    public void theFooterSaysNoMoreWhenTheNextPageIsEmpty() {
        for (int i = 1; i <= 3; i++) {
            // The JSON round trip gives a separate copy, so changing id and content leaves 202
            // untouched.
            JSONObject post = JSONObject.parseObject(server().paiPost(202).toJSONString());
            post.put("id", server().newId());
            post.put("content", "又一条动态" + i);
            server().pai.add(post);
        }
        Pai_NewForumSquareActivity a = Robolectric.buildActivity(Pai_NewForumSquareActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains("又一条动态3")));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Scrolling to the last item triggers the next-page request, which returns no posts.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(texts(list), waitUntil(() -> texts(list).contains("没有更多了")));
        // With no more pages the footer spinner is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.pro_footer).getVisibility());
    }

    /** 两条视频动态：点上面那条的分享再点举报，举报的是那一条，不是最后绑定的一条 */
    @Test
    public void reportingFromAVideoPostsShareMenuReportsThatPost() {
        login("xiaoming", "ming123456");
        // Both posts have empty text; ids[1] is the one added later.
        int[] ids = {addVideoPost(""), addVideoPost("")};
        Pai_NewForumSquareActivity a = Robolectric.buildActivity(Pai_NewForumSquareActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Waits for five adapter items before looking at rows.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 5));
        // the newer video is listed first, the older one second; scroll down to the older one and back up
        assertEquals(11, list.getAdapter().getItemViewType(0));
        assertEquals(11, list.getAdapter().getItemViewType(1));
        // Scrolling down binds position 1 last, then position 0 is shown again; the report must
        // still use the post at position 0.
        list.scrollToPosition(1);
        assertTrue(waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null));
        list.scrollToPosition(0);
        assertTrue(waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_share).performClick();
        ShareDialog2 menu = (ShareDialog2) ShadowDialog.getLatestDialog();
        menu.getReportButton().performClick();
        Intent report = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Position 0 holds the later-added post, ids[1].
        assertEquals(ids[1], report.getIntExtra("belong_id", 0));
    }

    /** 带文字的视频动态：文字显示在视频上方 */
    @Test
    public void aVideoPostShowsItsWords() {
        addVideoPost("骑车去西湖");
        Pai_NewForumSquareActivity a = Robolectric.buildActivity(Pai_NewForumSquareActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The post's words must appear in the list's text.
        assertTrue(texts(list), waitUntil(() -> texts(list).contains("骑车去西湖")));
    }

    /** 照 202 加一条视频动态（封面一张），返回它的 id */
    private static int addVideoPost(String content) {
        // The copy gets a fresh id from newId; the video and cover URLs embed it, e.g. id 305
        // gives video/v305.mp4 and image/cover305.jpg.
        JSONObject post = JSONObject.parseObject(server().paiPost(202).toJSONString());
        int id = server().newId();
        post.put("id", id);
        post.put("content", content);
        JSONObject video = new JSONObject();
        video.put("url", "video/v" + id + ".mp4");
        video.put("w", 320);
        video.put("h", 240);
        video.put("time_length", 4);
        post.put("video", video);
        JSONObject cover = new JSONObject();
        cover.put("url", "image/cover" + id + ".jpg");
        cover.put("w", 320);
        cover.put("h", 240);
        JSONArray attaches = new JSONArray();
        attaches.add(cover);
        post.put("attaches", attaches);
        server().pai.add(post);
        return id;
    }
}
