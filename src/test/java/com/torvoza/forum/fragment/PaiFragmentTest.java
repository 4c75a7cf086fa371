package com.torvoza.forum.fragment;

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

public class PaiFragmentTest extends AppTestCase {

    @Test
    public void paiTabShowsTheFeed() {
        com.torvoza.forum.MainTabActivity main = Robolectric.buildActivity(com.torvoza.forum.MainTabActivity.class).setup().get();
        settle(1000);
        main.findViewById(R.id.ll_pai).performClick();
        assertTrue(waitUntil(() -> texts(main).contains(server().paiPost(202).getString("content").substring(0, 4))));
    }
}
