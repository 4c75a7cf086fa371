package com.torvoza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RankListActivityTest extends AppTestCase {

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
        Store.list(post, "rewards").add(reward(hong, "5"));
        Store.list(post, "rewards").add(reward(ming, "3"));
        Store.list(post, "rewards").add(reward(ming, "4"));
        // PostActivity 打开打赏榜时这样传
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class);
        intent.putExtra("tid", 101);
        intent.putExtra("type", 1);
        intent.putExtra("type_header", "");
        RankListActivity a = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        TextView no1 = (TextView) a.findViewById(R.id.tv_no1_title);
        assertTrue(waitUntil(() -> no1.getText().length() > 0));
        assertEquals(ming.getString("nickname"), no1.getText().toString());
        assertEquals("7", ((TextView) a.findViewById(R.id.tv_no1_follow)).getText().toString());
        assertEquals(hong.getString("nickname"), ((TextView) a.findViewById(R.id.tv_no2_title)).getText().toString());
    }
}
