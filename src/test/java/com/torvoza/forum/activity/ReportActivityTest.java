/*
 * Opens the report screen with the extras used for reporting post 101 by user 3 and checks both
 * outcomes. A typed reason is sent, stored on the server with the reporter's uid, and the screen
 * closes with the success toast. An empty reason is refused with a toast and nothing is stored.
 */
package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UsersEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReportActivityTest extends AppTestCase {

    private ReportActivity open() {
        // PostActivity 举报帖子时这样打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("user_id", 3);
        // belong_type 1 with belong_id 101 points the report at post 101; type 2 is passed as
        // given.
        intent.putExtra("belong_type", 1);
        intent.putExtra("type", 2);
        intent.putExtra("belong_id", 101);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void reportIsStoredOnTheServer() {
        UsersEntity me = login("xiaoming", "ming123456");
        ReportActivity a = open();
        ((EditText) a.findViewById(R.id.edit_report_reason)).setText("广告");
        a.findViewById(R.id.rl_commit).performClick();
        assertTrue(waitUntil(a::isFinishing));
        // The first stored report is taken, so the server has to start this test with no reports.
        JSONObject r = (JSONObject) server().settings.getJSONArray("reports").get(0);
        assertEquals("广告", r.getString("reason"));
        assertEquals(me.getData().getUid(), r.getIntValue("uid"));
        assertEquals(101, r.getIntValue("belong_id"));
        assertEquals(a.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyReasonIsRefused() {
        login("xiaoming", "ming123456");
        ReportActivity a = open();
        // No reason is typed, and the toast is read with no wait, so the refusal happens before
        // any request.
        a.findViewById(R.id.rl_commit).performClick();
        assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
        // The reports array may be missing or empty when nothing was sent; both count as no
        // report.
        assertTrue(server().settings.getJSONArray("reports") == null || server().settings.getJSONArray("reports").isEmpty());
    }
}
