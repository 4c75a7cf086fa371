/*
 * Tests the participant list of a topic opened with topicId "1": a normal load shows user 2's
 * nickname, and a load with the server stopped shows the retry footer, which after the server
 * restarts loads the list.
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

public class PaiParticipateListActivityTest extends AppTestCase {

    @Test
    public void listsParticipants() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiParticipateListActivity.class);
        intent.putExtra("topicId", "1");
        PaiParticipateListActivity a = Robolectric.buildActivity(PaiParticipateListActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(server().user(2).getString("nickname"))));
    }

    /** 断网没取到：底部不再转圈而是显示重试，点重试再取 */
    @Test
    public void aFailedLoadStopsTheSpinnerAndOffersARetry() throws Exception {
        com.torvoza.forumserver.ForumServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiParticipateListActivity.class);
        intent.putExtra("topicId", "1");
        PaiParticipateListActivity a = Robolectric.buildActivity(PaiParticipateListActivity.class, intent).setup().get();
        String retry = a.getString(R.string.footer_retry);
        assertTrue(texts(a), waitUntil(() -> texts(a).contains(retry)));
        // Restarts on the port from the forum.port system property, or DEFAULT_PORT when it is
        // unset, so the retry reaches the same address.
        com.torvoza.forumserver.ForumServer.start(Integer.getInteger("forum.port", com.torvoza.forumserver.ForumServer.DEFAULT_PORT), null);
        // The retry row is found by its text and tapped.
        tapRow(a, retry);
        assertTrue(waitUntil(() -> texts(a).contains(server().user(2).getString("nickname"))));
    }
}
