package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class PaiLikeListActivityTest extends AppTestCase {

    @Test
    public void listsWhoLiked() {
        JSONObject liker = server().user(server().paiPost(201).getJSONArray("likes").getIntValue(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiLikeListActivity.class);
        intent.putExtra("side_id", "201");
        PaiLikeListActivity a = Robolectric.buildActivity(PaiLikeListActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(liker.getString("nickname"))));
    }
}
