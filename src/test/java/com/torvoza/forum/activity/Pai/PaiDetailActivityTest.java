/*
 * Robolectric tests of the photo-post detail screen, opened by a String "id" extra and checked
 * against posts held by the forum server. Each test waits for the post's head (its first four
 * characters) to appear before acting, then taps views, fills the reply box or drives dialogs, and
 * checks both the server's JSON (likes, replies, the post itself) and the text on screen. Comment
 * rows sit after the post in the RecyclerView, so tests scroll to the end before reading them;
 * find walks a view tree to reach a given comment row.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;
import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.share.ShareDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaiDetailActivityTest extends AppTestCase {

    /** 如 MyPublishPaiAdapter 等打开详情：extra "id" 为动态 id */
    private PaiDetailActivity open(int id) {
        // Stored as a String extra: "" + 201 gives "201".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.putExtra("id", "" + id);
        return Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
    }

    /**
     * Throws StringIndexOutOfBoundsException if the content is shorter than four characters, so a
     * post used here needs at least four.
     */
    private static String head(JSONObject post) {
        return post.getString("content").substring(0, 4);
    }

    @Test
    public void showsThePostWithItsCommentsAndCounts() {
        // The server's JSON for post 201 is read directly; the counts checked below come from its
        // replies and likes arrays.
        JSONObject post = server().paiPost(201);
        PaiDetailActivity a = open(201);
        assertTrue(waitUntil(() -> texts(a).contains(head(post))));
        JSONArray replies = post.getJSONArray("replies");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView);
        // Scrolling to the last item makes the reply row bound before its text is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(300);
        assertTrue(texts(a).contains(replies.getJSONObject(0).getString("content")));
        // Counter labels must equal the sizes of the server's arrays, e.g. one reply gives "1".
        assertEquals("" + replies.size(), ((android.widget.TextView) a.findViewById(R.id.pai_comment_num)).getText().toString());
        assertEquals("" + post.getJSONArray("likes").size(), ((android.widget.TextView) a.findViewById(R.id.pai_zan_num)).getText().toString());
    }

    @Test
    public void aPostThatIsGoneSaysSo() {
        // The screen should show the deleted-content message for this id rather than stay empty.
        PaiDetailActivity a = open(99999);
        assertTrue(waitUntil(() -> texts(a).contains("该内容不存在或已被删除")));
    }

    @Test
    public void likeAndReplyReachTheServer() {
        login("admin", "admin123");
        // 等级由 MainTabActivity 启动时取来；这里直接给出
        ResultGoldLevelEntity.GoldLevelEntity level = new ResultGoldLevelEntity.GoldLevelEntity();
        // Level number and name both come from user 1's level, e.g. level 3 gives "3" and "Lv3".
        level.setU_level_num("" + server().user(1).getIntValue("level"));
        level.setU_level_name("Lv" + server().user(1).getIntValue("level"));
        MyApplication.getInstance().setGoldLevelEntity(level);
        JSONObject post = server().paiPost(202);
        PaiDetailActivity a = open(202);
        assertTrue(waitUntil(() -> texts(a).contains(head(post))));

        a.findViewById(R.id.rl_pai_detail_like).performClick();
        // The liking user is uid 1, so the like shows up as 1 in the post's likes array.
        assertTrue(waitUntil(() -> post.getJSONArray("likes").contains(1)));

        a.findViewById(R.id.img_write_comment).performClick();
        EditText input = (EditText) a.findViewById(R.id.et_pai_detail_replay);
        // Whitespace only is refused on the device with a toast.
        input.setText("   ");
        a.findViewById(R.id.btn_pai_detail_replay).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        input.setText("看着就好吃");
        a.findViewById(R.id.btn_pai_detail_replay).performClick();
        // Waiting for exactly one reply also shows the blank attempt above added nothing.
        assertTrue(waitUntil(() -> post.getJSONArray("replies").size() == 1));
        JSONObject reply = post.getJSONArray("replies").getJSONObject(0);
        assertEquals("看着就好吃", reply.getString("content"));
        assertEquals(1, reply.getIntValue("uid"));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(waitUntil(() -> texts(a).contains("看着就好吃")));
        android.widget.TextView commentNum = (android.widget.TextView) a.findViewById(R.id.pai_comment_num);
        // The counter updates asynchronously after the send, hence the wait.
        assertTrue(waitUntil(() -> "1".equals(commentNum.getText().toString())));
    }

    /** 回复因断网没发出去：发送按钮还能再点，同一条回复可以再发 */
    @Test
    public void aReplyThatFailedOnTheNetworkCanBeSentAgain() {
        login("admin", "admin123");
        JSONObject post = server().paiPost(202);
        PaiDetailActivity a = open(202);
        assertTrue(waitUntil(() -> texts(a).contains(head(post))));
        a.findViewById(R.id.img_write_comment).performClick();
        ((EditText) a.findViewById(R.id.et_pai_detail_replay)).setText("看着就好吃");
        // Stopping the server after the text is entered makes only the send fail.
        com.torvoza.forumserver.ForumServer.stop();
        a.findViewById(R.id.btn_pai_detail_replay).performClick();
        assertTrue(waitUntil(() -> "回复失败".equals(ShadowToast.getTextOfLatestToast())));
        // The send button must be enabled again after the failure so the same text can be sent
        // again.
        assertTrue(a.findViewById(R.id.btn_pai_detail_replay).isEnabled());
    }

    /** 打赏区：基础设置开着打赏就显示，带着动态已有的打赏；打赏按钮打开打赏页，档位取自设置 */
    @Test
    public void theRewardBlockShowsTheRewardsAndOpensTheRewardScreen() {
        login("xiaoming", "ming123456");
        JSONObject post = server().paiPost(202);
        // Two rewards from the same uid 1 make one person and 5 + 10 = 15 gold, which is the
        // summary line expected below.
        post.put("rewards", JSONArray.parseArray("[{\"uid\": 1, \"amount\": 5}, {\"uid\": 1, \"amount\": 10}]"));
        PaiDetailActivity a = open(202);
        assertTrue(waitUntil(() -> texts(a).contains(head(post))));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView);
        // Position 1, right after the post, is where the reward block is expected.
        list.scrollToPosition(1);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains("1人打赏，共15金币")));
        a.findViewById(R.id.btn_reward).performClick();
        // The reward tap starts an activity; Robolectric records its intent for inspection.
        Intent reward = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        com.torvoza.forum.entity.reward.RewardDataEntity data = (com.torvoza.forum.entity.reward.RewardDataEntity) reward.getSerializableExtra("data");
        // The gold steps handed to the reward screen must match the server's reward_steps setting
        // in count and value, element 1 compared with zero tolerance.
        JSONArray gold = server().settings.getJSONObject("reward_steps").getJSONArray("gold");
        assertEquals(gold.size(), data.getGoldStep().length);
        assertEquals(gold.getFloatValue(1), data.getGoldStep()[1], 0);
        assertEquals(3, data.getToUid());
    }

    @Test
    public void onlyTheAuthorDeletesFromTheShareDialog() {
        // xiaohong is not the author of post 201, so her share dialog hides the delete entry.
        login("xiaohong", "hong123456");
        JSONObject post = server().paiPost(201);
        PaiDetailActivity other = open(201);
        assertTrue(waitUntil(() -> texts(other).contains(head(post))));
        other.findViewById(R.id.rl_share).performClick();
        ShareDialog2 dialog = (ShareDialog2) ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, dialog.getDeleteView().getVisibility());

        // Logging in again in the same test switches the session before a second activity is built
        // for the author, xiaoming.
        login("xiaoming", "ming123456");
        PaiDetailActivity mine = open(201);
        assertTrue(waitUntil(() -> texts(mine).contains(head(post))));
        mine.findViewById(R.id.rl_share).performClick();
        ShareDialog2 own = (ShareDialog2) ShadowDialog.getLatestDialog();
        own.getDeleteButton().performClick();
        // Deleting removes the post from the server and then closes the detail screen.
        assertTrue(waitUntil(() -> server().paiPost(201) == null));
        assertTrue(waitUntil(mine::isFinishing));
    }
    /** 长按自己的评论：菜单的第二项为“删除”，删掉后服务器和列表都不再有它 */
    @Test
    public void deletesOwnCommentFromTheReplyMenu() {
        JSONObject post = server().paiPost(201);
        JSONObject reply = post.getJSONArray("replies").getJSONObject(0);
        // Checks the setup first: the test relies on the first reply of 201 being xiaohong's own.
        assertEquals(server().userByName("xiaohong").getIntValue("uid"), reply.getIntValue("uid"));
        login("xiaohong", "hong123456");
        PaiDetailActivity a = open(201);
        assertTrue(waitUntil(() -> texts(a).contains(head(post))));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        String content = reply.getString("content");
        assertTrue(waitUntil(() -> find(list, content) != null));
        // A long click on the comment's text view opens the reply menu.
        find(list, content).performLongClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's tv_report view is expected to read 删除 for one's own comment.
        android.widget.TextView delete = (android.widget.TextView) menu.findViewById(R.id.tv_report);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        assertTrue(waitUntil(() -> post.getJSONArray("replies").isEmpty()));
        assertTrue(waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // The row must leave the list too, not only the server.
        assertTrue(waitUntil(() -> !texts(list).contains(content)));
    }

    /** 下拉刷新：第一页的评论替换原有列表，每条评论只显示一次 */
    @Test
    public void aRefreshShowsEachReplyOnce() {
        JSONObject post = server().paiPost(201);
        PaiDetailActivity a = open(201);
        assertTrue(waitUntil(() -> texts(a).contains(head(post))));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView);
        int shown = list.getAdapter().getItemCount();
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) a.findViewById(R.id.swiperefreshlayout);
        // Sets refreshing first, as a pull gesture would, then calls the listener through
        // reflection because SwipeRefreshLayout keeps it in a private field.
        swipe.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The spinner turning off marks the end of the refresh.
        assertTrue(waitUntil(() -> !swipe.isRefreshing()));
        settle(300);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(300);
        String reply = post.getJSONArray("replies").getJSONObject(0).getString("content");
        // Counts occurrences by splitting on the quoted reply text with limit -1, which keeps
        // trailing empty pieces: "a R b" splits into two pieces, one occurrence. Pattern.quote
        // stops regex characters in the reply from being read as a pattern.
        assertEquals(texts(list), 1, texts(list).split(java.util.regex.Pattern.quote(reply), -1).length - 1);
        // An item count equal to the one before the refresh shows the first page replaced the list
        // rather than being appended.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    /** 从某条评论打开的动态：点评论数载入完整的评论列表，翻到底还能载入下一页 */
    @Test
    public void tappingTheCommentCountOnAPostOpenedFromOneReplyLoadsAllComments() {
        JSONObject post = server().paiPost(201);
        JSONArray replies = post.getJSONArray("replies");
        // The first reply's id, passed as from_reply_id so the screen opens on that single reply.
        int from = replies.getJSONObject(0).getIntValue("id");
        for (int i = 2; i <= 21; i++) { // 每页 20 条：第 21 楼在第二页
            JSONObject r = new JSONObject();
            r.put("id", server().newId());
            r.put("uid", 3);
            r.put("content", "第" + i + "楼");
            r.put("reply_id", 0);
            r.put("dateline", com.torvoza.forumserver.Store.now());
            replies.add(r);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.putExtra("id", "201");
        intent.putExtra("from_reply_id", from);
        PaiDetailActivity a = Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
        android.widget.TextView commentNum = (android.widget.TextView) a.findViewById(R.id.pai_comment_num);
        // The counter shows the full total, 21, even though the screen opened on one reply.
        assertTrue(waitUntil(() -> "21".equals(commentNum.getText().toString())));
        // Tapping the comment count is what loads the full list.
        a.findViewById(R.id.pai_comment).performClick();
        settle(500);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerView);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolls again on each poll so the end is reached after every page load and the second
        // page, holding 第21楼, gets requested.
        assertTrue(texts(list), waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("第21楼");
        }));
    }

    /** 详情页被系统重建（如转屏）后，评论框的表情面板里还是表情 */
    @Test
    public void theEmojiPanelKeepsItsEmojisWhenTheScreenIsRecreated() {
        login("xiaoming", "ming123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.putExtra("id", "201");
        org.robolectric.android.controller.ActivityController<PaiDetailActivity> controller =
                Robolectric.buildActivity(PaiDetailActivity.class, intent).setup();
        // Opens the reply box and its emoji panel before recreating, so the panel has been shown
        // in the instance that gets torn down.
        controller.get().findViewById(R.id.img_write_comment).performClick();
        controller.get().findViewById(R.id.et_pai_face_img).performClick();
        settle(500);
        // recreate destroys the activity and builds a new one from saved state; controller.get()
        // returns the new instance afterwards.
        controller.recreate();
        PaiDetailActivity a = controller.get();
        a.findViewById(R.id.img_write_comment).performClick();
        a.findViewById(R.id.et_pai_face_img).performClick();
        settle(500);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.emoji_viewpager);
        assertTrue(pager.isShown());
        // The first page of the pager is a GridView; its first item must be the first emoji of
        // type 0 from DisplayRules.
        android.widget.GridView g = (android.widget.GridView) pager.getChildAt(0);
        assertEquals(com.qianfan.DisplayRules.getAllByType(0).get(0).getName(),
                ((com.torvoza.forum.emoji.entity.EmojiItem) g.getAdapter().getItem(0)).getName());
    }

    /**
     * Depth-first search returning the first TextView, the root included, whose whole text equals
     * the given string, or null if none does. Matching is exact, so partial text never matches.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
