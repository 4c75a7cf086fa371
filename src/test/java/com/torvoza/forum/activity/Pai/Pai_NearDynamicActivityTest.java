/*
 * Tests the nearby-posts screen opened from post 201 with side_id and address extras. The device
 * position is written to the baidu_location preferences and post 202 is moved close to it, so the
 * list should show 202. Tests then reply through the comment dialog and check the server's reply
 * list, or stop the server to check the paging footer.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forumserver.ForumServer;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Pai_NearDynamicActivityTest extends AppTestCase {

    /** 设备的位置（百度定位替身读取的设置） */
    private static void at(String latitude, String longitude) {
        // commit writes synchronously, so the location is in place before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", 0).edit()
                .putString("latitude", latitude).putString("longitude", longitude).commit();
    }

    /** 设备在动态 201 处，动态 202 也在附近：返回 202 */
    private static JSONObject nearbyPost() {
        at("30.25", "120.15");
        JSONObject near = server().paiPost(202);
        // 30.26, 120.16 is 0.01 degrees from the device on each axis.
        near.put("latitude", "30.26");
        near.put("longitude", "120.16");
        return near;
    }

    /** 如 PaiRecommendAdapter 点动态 201 的地址：extras side_id、address；列出这条动态附近的其他动态 */
    private static Pai_NearDynamicActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pai_NearDynamicActivity.class);
        // side_id is an int extra, while address is a String copied from post 201.
        intent.putExtra("side_id", 201);
        intent.putExtra("address", server().paiPost(201).getString("address"));
        return Robolectric.buildActivity(Pai_NearDynamicActivity.class, intent).setup().get();
    }

    @Test
    public void showsPostsNearAPost() {
        JSONObject near = nearbyPost();
        Pai_NearDynamicActivity a = open();
        assertTrue(waitUntil(() -> texts(a).contains(near.getString("content").substring(0, 4))));
    }

    /** 动态有五条评论（列表只显示后四条）时回复其中一条：服务器把回复记在这条动态下，不是动态 0 */
    @Test
    public void answersAShownReplyOfAPostWithMoreThanFourReplies() {
        JSONObject near = nearbyPost();
        // Three seeded replies plus the two sent below make five, so the list shows only the last
        // four and 评论1 drops out; 评论2 is then the first row shown.
        for (int i = 1; i <= 3; i++) {
            JSONObject r = new JSONObject();
            r.put("id", server().newId());
            r.put("uid", 3);
            r.put("content", "评论" + i);
            r.put("reply_id", 0);
            r.put("dateline", -60);
            Store.list(near, "replies").add(r);
        }
        login("xiaoming", "ming123456");
        Pai_NearDynamicActivity a = open();
        assertTrue(waitUntil(() -> texts(a).contains("评论3")));
        for (String text : new String[]{"评论4", "评论5"}) {
            // findViewById returns the first tv_pinglun in the view tree, which opens the comment
            // dialog that reply fills and sends.
            a.findViewById(R.id.tv_pinglun).performClick();
            reply(text);
            assertTrue(waitUntil(() -> texts(a).contains(text)));
        }
        tapRow(a, "评论2");
        reply("回复评论2");
        // The reply must land in 202's reply list, the post whose row was tapped.
        assertTrue(waitUntil(() -> Store.list(near, "replies").toString().contains("回复评论2")));
    }

    /** 翻到底时下一页加载失败（连不上服务器）：列表底部由“没有更多了”换成“加载失败，点击重试” */
    @Test
    public void theFooterOffersARetryWhenTheNextPageFails() {
        JSONObject near = nearbyPost();
        Pai_NearDynamicActivity a = open();
        assertTrue(waitUntil(() -> texts(a).contains(near.getString("content").substring(0, 4))));
        // Stopped only after the first page shows, so only the next-page request fails.
        ForumServer.stop();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(texts(list), waitUntil(() -> texts(list).contains("加载失败，点击重试")));
        assertFalse(texts(list).contains("没有更多了"));
        // The footer spinner is hidden while the retry is offered.
        assertEquals(View.GONE, list.findViewById(R.id.pro_footer).getVisibility());
    }

    /** 在显示出的评论框里写下文字并发送 */
    private static void reply(String text) {
        // Waits for a dialog that is actually showing, since an earlier one may still be the
        // latest.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reply)).setText(text);
        dialog.findViewById(R.id.btn_send).performClick();
    }
}
