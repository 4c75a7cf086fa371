/*
 * Checks the reward ranking screen for a forum post and for a Pai post. Each test seeds reward
 * records into the server's in-memory store, opens RankListActivity, and waits for the
 * asynchronously loaded ranking before reading the view texts. The Pai test launches the rank
 * screen with the exact intent the detail page started, so it also checks the extras that page
 * sends.
 */
package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

public class RankListActivityTest extends AppTestCase {

    /**
     * Builds one reward record holding the giver's uid and the amount. The amount is parsed from a
     * string into a BigDecimal, so it is an exact decimal value.
     */
    private static JSONObject reward(JSONObject user, String amount) {
        JSONObject r = new JSONObject();
        r.put("uid", user.getIntValue("uid"));
        r.put("amount", new java.math.BigDecimal(amount));
        return r;
    }

    @Test
    public void theBiggestRewarderComesFirst() {
        JSONObject ming = server().userByName("xiaoming");
        JSONObject hong = server().userByName("xiaohong");
        JSONObject post = server().post(101);
        // User ming gives 3 and then 4, a total of 7, which beats hong's single 5. The ranking
        // must therefore add up rewards per user: ming comes first with 7 and hong second with 5.
        Store.list(post, "rewards").add(reward(hong, "5"));
        Store.list(post, "rewards").add(reward(ming, "3"));
        Store.list(post, "rewards").add(reward(ming, "4"));
        // PostActivity 打开打赏榜时这样传
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class);
        // These three extras are the ones the forum post screen passes, as the comment above says.
        // An empty type_header is part of that set.
        intent.putExtra("tid", 101);
        intent.putExtra("type", 1);
        intent.putExtra("type_header", "");
        // setup() takes the activity through create, start and resume, which starts the ranking
        // load.
        RankListActivity a = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        TextView no1 = (TextView) a.findViewById(R.id.tv_no1_title);
        // The ranking arrives asynchronously, so the first title stays empty until the data is
        // bound.
        assertTrue(waitUntil(() -> no1.getText().length() > 0));
        assertEquals(ming.getString("nickname"), no1.getText().toString());
        // The summed amount 3 + 4 is shown as "7", with no decimal places.
        assertEquals("7", ((TextView) a.findViewById(R.id.tv_no1_follow)).getText().toString());
        assertEquals(hong.getString("nickname"), ((TextView) a.findViewById(R.id.tv_no2_title)).getText().toString());
    }

    /** 拍拍动态详情的打赏区打开 type 2 的打赏榜，列出这条动态的打赏者 */
    @Test
    public void aPaiPostsRankListsItsGiver() {
        JSONObject hong = server().userByName("xiaohong");
        // Only one reward is added, and it goes on Pai post 202.
        Store.list(server().paiPost(202), "rewards").add(reward(hong, "5"));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        // The detail screen gets the post id as a String extra, not an int.
        detail.putExtra("id", "202");
        PaiDetailActivity pai = Robolectric.buildActivity(PaiDetailActivity.class, detail).setup().get();
        RecyclerView list = (RecyclerView) pai.findViewById(R.id.recyclerView);
        // Waits until the adapter has more than one item, so that position 1 exists.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() > 1));
        // Scrolling binds the row at position 1, which holds the reward container. That view can
        // only be found after the row has been bound.
        list.scrollToPosition(1);
        assertTrue(waitUntil(() -> pai.findViewById(R.id.ll_rewrad_container) != null));
        pai.findViewById(R.id.ll_rewrad_container).performClick();
        // Takes the intent the detail page fired on click and uses it to build the rank activity.
        Intent rank = Shadows.shadowOf(pai).getNextStartedActivity();
        RankListActivity a = Robolectric.buildActivity(RankListActivity.class, rank).setup().get();
        TextView no1 = (TextView) a.findViewById(R.id.tv_no1_title);
        assertTrue(waitUntil(() -> no1.getText().length() > 0));
        assertEquals(hong.getString("nickname"), no1.getText().toString());
        // With a single reward of 5, first place shows exactly "5".
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_no1_follow)).getText().toString());
    }

    /** 没人打赏的帖子：加载视图消失，显示暂无打赏 */
    @Test
    public void aPostWithoutRewardsSaysSo() {
        // No rewards are added to post 101 in this test, so the ranking request comes back empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class);
        intent.putExtra("tid", 101);
        intent.putExtra("type", 1);
        intent.putExtra("type_header", "");
        RankListActivity a = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> a.findViewById(R.id.ll_no_reward).getVisibility() == View.VISIBLE));
        // loadingView is a field read through reflection, and it must be GONE once the empty state
        // appears.
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(a, "loadingView")).getVisibility());
    }
}
