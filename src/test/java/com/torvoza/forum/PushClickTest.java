/*
 * Checks that the push agent's notification click handler opens a screen only when the message
 * carries a "type" extra. It reads Robolectric's record of started activities.
 */
package com.torvoza.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvoza.forum.activity.My.mypai.PaiMessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** 点推送通知：按附带的 type 打开对应的页面 */
public class PushClickTest extends AppTestCase {

    @Test
    public void aNotificationOpensItsPageAndOneWithoutATypeOpensNothing() {
        MyApplication app = MyApplication.getInstance();
        PushAgent agent = PushAgent.getInstance(app);
        // The handler may not be set yet when the test begins, so the test polls for it before
        // using it.
        assertTrue(waitUntil(() -> agent.getNotificationClickHandler() != null));
        UmengNotificationClickHandler handler = agent.getNotificationClickHandler();
        ShadowApplication shadow = Shadows.shadowOf(app);
        UMessage msg = new UMessage();
        msg.after_open = "go_custom";

        // With after_open "go_custom" and no type, no activity may start.
        handler.handleMessage(app, msg);
        assertNull(shadow.getNextStartedActivity());

        // The earlier check found no started activity, so the one seen now comes from this second
        // call, with type "60".
        msg.extra.put("type", "60");
        handler.handleMessage(app, msg);
        assertEquals(PaiMessageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
