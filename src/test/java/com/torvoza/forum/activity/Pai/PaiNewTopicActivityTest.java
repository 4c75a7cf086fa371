/*
 * Checks that the new-topics screen, built with no extras and no login, ends up showing the name
 * of server topic 2.
 */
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

public class PaiNewTopicActivityTest extends AppTestCase {

    @Test
    public void listsNewTopics() {
        PaiNewTopicActivity a = Robolectric.buildActivity(PaiNewTopicActivity.class).setup().get();
        // The name may appear anywhere in the collected screen text; its position on screen is not
        // checked.
        assertTrue(waitUntil(() -> texts(a).contains(server().topic(2).getString("name"))));
    }
}
