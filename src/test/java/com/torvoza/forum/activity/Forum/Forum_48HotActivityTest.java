/*
 * Checks the 48-hour hot list against the test server's posts: recent threads appear and older
 * ones do not, and scrolling to the end of the list with an empty next page swaps the loading
 * footer for the "没有更多了" text.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Forum_48HotActivityTest extends AppTestCase {

    @Test
    public void showsThreadsActiveInTheLast48Hours() {
        // 102 发于 10 小时前；103 发于 48 小时前，不算
        Forum_48HotActivity a = Robolectric.buildActivity(Forum_48HotActivity.class).setup().get();
        JSONObject recent = server().post(102);
        // The screen text is the failure message, so a failed wait shows what the list actually
        // held; post 102 is the one the wait watches for.
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(recent.getString("subject"))));
        // Post 101 is checked only after the wait, because once 102 is on screen the same page is
        // expected to hold 101 as well.
        assertTrue(texts(a).contains(server().post(101).getString("subject")));
        assertTrue(!texts(a).contains(server().post(103).getString("subject")));
    }

    /** 翻到底时下一页没有帖子：列表底部不再转圈，显示“没有更多了” */
    @Test
    public void theFooterSaysNoMoreWhenTheNextPageIsEmpty() {
        Forum_48HotActivity a = Robolectric.buildActivity(Forum_48HotActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(server().post(102).getString("subject"))));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Scrolling to the last adapter position reaches the bottom of the list, which is what
        // leads to the empty next page this test needs.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(texts(list), waitUntil(() -> texts(list).contains("没有更多了")));
        // The footer spinner must be hidden, not merely joined by the text.
        assertEquals(View.GONE, list.findViewById(R.id.pro_footer).getVisibility());
    }
}
