/*
 * Checks that the participant list for topic 1 ends up showing the nickname of server user 2.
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
        // The id goes in as the String "1", not an int, so the activity has to read it as a string
        // extra; getIntExtra would return its default here.
        intent.putExtra("topicId", "1");
        PaiParticipateListActivity a = Robolectric.buildActivity(PaiParticipateListActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(server().user(2).getString("nickname"))));
    }
}
