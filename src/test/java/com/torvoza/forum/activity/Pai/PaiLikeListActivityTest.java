/*
 * Tests the list of users who liked post 201. The first test checks that the first liker's
 * nickname is shown without anyone logged in. The second test logs in as admin, taps user 3's row
 * to reach her home screen, and follows her from there. It then checks that the list's own data
 * for the first row now has is_followed set to 1.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.entity.pai.PaiParticipateActivityEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class PaiLikeListActivityTest extends AppTestCase {

    @Test
    public void listsWhoLiked() {
        // The expected name comes from the post's first liker, so the test does not depend on a
        // fixed user.
        JSONObject liker = server().user(server().paiPost(201).getJSONArray("likes").getIntValue(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiLikeListActivity.class);
        // The post id is passed as a string under "side_id".
        intent.putExtra("side_id", "201");
        PaiLikeListActivity a = Robolectric.buildActivity(PaiLikeListActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(liker.getString("nickname"))));
    }

    /** 从点赞列表进入小红的主页并关注她：列表里她那一行变为已关注 */
    @Test
    public void followingFromTheLikersHomeUpdatesHerRow() {
        login("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiLikeListActivity.class);
        intent.putExtra("side_id", "201");
        PaiLikeListActivity a = Robolectric.buildActivity(PaiLikeListActivity.class, intent).setup().get();
        // tapRow returns the intent the row click starts, and the test builds the home screen from
        // that intent.
        Intent next = tapRow(a, server().user(3).getString("nickname"));
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, next).setup().get();
        assertTrue(waitUntil(() -> texts(home).contains(server().user(3).getString("sign"))));
        home.findViewById(R.id.ll_follow_operation).performClick();
        // Reads the adapter's private "dataList" through reflection. Row 0 is assumed to be user
        // 3's row.
        List<PaiParticipateActivityEntity.DataEntity> rows = ReflectionHelpers.getField(
                ((RecyclerView) a.findViewById(R.id.recyclerView_participate_list)).getAdapter(), "dataList");
        // The list has to pick up the follow from the other screen, so the test polls instead of
        // checking once.
        assertTrue(waitUntil(() -> rows.get(0).getIs_followed() == 1));
    }
}
