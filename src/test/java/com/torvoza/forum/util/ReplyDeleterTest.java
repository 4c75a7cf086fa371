/*
 * Logged in as xiaoming, asks ReplyDeleter from a bare activity to delete pai post 202 at position
 * 0. The refusal toast must appear, the listener must not run and server().paiPost(202) must still
 * exist.
 */
package com.torvoza.forum.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReplyDeleterTest extends AppTestCase {

    @Test
    public void someoneElsesPaiPostIsRefusedAndKept() {
        login("xiaoming", "ming123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 shows the listener never ran; a call would store the position 0.
        final int[] deleted = {-1};
        ReplyDeleter deleter = new ReplyDeleter(host);
        deleter.setListener(position -> deleted[0] = position);
        deleter.deleteReply(202, 0);
        assertTrue(waitUntil(() -> "没有权限删除".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(deleted[0] == -1);
        assertNotNull(server().paiPost(202));
    }
}
