/*
 * Covers the radar screen and the hint dialog that leads to it. The radar test accepts the first
 * notice dialog and waits for the radar view's private users list to fill from the server. It then
 * deletes the user's location through a second confirm dialog and checks both the server record
 * and that the screen closes.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.chat.NearbyEntity;
import com.torvoza.forum.wedgit.dialog.NearbyHintDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RadarActivityTest extends AppTestCase {

    /** 雷达：先提示一次，确认后以百度定位的位置取附近的人；清除位置后服务器上没有我的位置 */
    @Test
    public void scansPeopleNearbyAndClearsMyLocation() {
        login("xiaoming", "ming123456");
        NearbyActivityTest.deviceAt(30.25, 120.16);
        NearbyActivityTest.serverLocation("xiaohong", 30.251, 120.16);
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class).setup().get();

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("请注意"));
        // Only after this confirm does the screen ask for nearby people, using the device position
        // set by NearbyActivityTest.deviceAt.
        notice.findViewById(R.id.btn_confirm).performClick();
        // The list reference is taken once, so the wait only sees entries that are added to this
        // same list object.
        List<NearbyEntity.DataEntity> users = ReflectionHelpers.getField(a.findViewById(R.id.radarView), "users");
        assertTrue(waitUntil(() -> !users.isEmpty()));
        // The other seeded user is the one placed nearby, so that user is expected first.
        assertEquals(server().userByName("xiaohong").getString("nickname"), users.get(0).getUser_name());
        assertEquals(30.25, server().userByName("xiaoming").getJSONObject("location").getDoubleValue("latitude"), 1e-9);

        a.findViewById(R.id.rl_delete_location).performClick();
        // The latest dialog at this point is the delete confirmation opened by rl_delete_location,
        // not the first notice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitUntil(() -> "已清除地理位置".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(server().userByName("xiaoming").containsKey("location"));
        assertTrue(a.isFinishing());
    }

    /** 附近的人提示框：确定后打开雷达 */
    @Test
    public void hintDialogOpensTheRadar() {
        login("xiaoming", "ming123456");
        // Any plain activity can host the dialog, and the activity the dialog starts is read from
        // the host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyHintDialog dialog = new NearbyHintDialog(host);
        dialog.show();
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
