/*
 * Drives the text-only publish screen end to end. The open helper builds it with preset content
 * and the photo-selection flag off. A publish click hands the post to UpLoadService and finishes
 * the screen, and running that service adds the post to the server's pai list, which the square
 * feed then shows. Other tests cover a blank post refused with a toast, a topic picked on the
 * chooser screen written into the text as #name#, and a failed local draft reopened from the
 * square and deleted from local storage once it is published again.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.service.UpLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 发布拍拍（纯文字，如话题页“长按发文字”打开），选话题，空内容 */
public class PaiPublishActivityTest extends AppTestCase {

    /**
     * A null content puts a null string extra, and the false photo flag is passed so setup is not
     * expected to leave for photo selection.
     */
    private static PaiPublishActivity open(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("long_click_publish_text", true);
        intent.putExtra("need_start_photo_select_activity", false);
        return Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
    }

    private static EditText content(Activity a) {
        return (EditText) a.findViewById(R.id.et_content);
    }

    @Test
    public void aTextPostIsPublishedAndShowsInTheFeed() {
        login("xiaoming", "ming123456");
        JSONObject topic = server().topic(1);
        // The content starts as #name#, so the topic is already in the text; append adds the typed
        // words after it.
        PaiPublishActivity a = open("#" + topic.getString("name") + "#");
        content(a).append("湖边骑车");
        a.findViewById(R.id.tv_publish).performClick();
        // Publishing only starts the service; Robolectric records that start, and the test reads
        // the intent from the application shadow to check its target.
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), service.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The count is read before the service runs so the wait can look for exactly one new
        // entry; with 3 posts before, the wait ends at 4.
        int before = server().pai.size();
        // Robolectric does not run started services on its own, so the test builds the service
        // from the captured intent and calls startCommand itself.
        Robolectric.buildService(UpLoadService.class, service).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> server().pai.size() == before + 1));
        JSONObject post = server().pai.get(server().pai.size() - 1);
        assertEquals("湖边骑车", post.getString("content"));
        // The post must carry uid 2, the same uid the last test gives a draft of the logged-in
        // account.
        assertEquals(2, post.getIntValue("uid"));
        // The topic taken from the leading #name# must also be sent as a topic id, not only kept
        // in the text.
        assertTrue(post.getJSONArray("topic_ids").contains(topic.getIntValue("id")));

        Pai_NewForumSquareActivity feed = Robolectric.buildActivity(Pai_NewForumSquareActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(feed).contains("湖边骑车")));
        // 话题只在正文前显示一次
        assertEquals(texts(feed), 1, texts(feed).split("#" + topic.getString("name") + "#", -1).length - 1);
    }

    @Test
    public void anEmptyPostIsRefused() {
        login("xiaoming", "ming123456");
        PaiPublishActivity a = open(null);
        // Whitespace-only content is expected to be refused just like empty content.
        content(a).setText("   ");
        a.findViewById(R.id.tv_publish).performClick();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        // A refused post must not queue any start of the upload service.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aChosenTopicGoesIntoTheText() {
        PaiPublishActivity a = open(null);
        // The topic button starts the chooser for a result; the test reads that pending intent
        // from the shadow instead of a real launch.
        a.findViewById(R.id.tv_topic).performClick();
        ShadowActivity shadow = Shadows.shadowOf(a);
        Intent chooseIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Pai_Publish_ChooseTopicActivity.class.getName(), chooseIntent.getComponent().getClassName());

        Pai_Publish_ChooseTopicActivity choose = Robolectric.buildActivity(Pai_Publish_ChooseTopicActivity.class, chooseIntent).setup().get();
        String name = server().topic(2).getString("name");
        assertTrue(waitUntil(() -> texts(choose).contains(name)));
        // The text view holding the name may not itself have a listener, so the click goes to the
        // nearest ancestor that has one.
        clickable(find(choose.getWindow().getDecorView(), name)).performClick();
        ShadowActivity chosen = Shadows.shadowOf(choose);
        assertTrue(choose.isFinishing());
        // Robolectric does not pass results between activities, so the chooser's recorded result
        // code and intent are fed back to the publish screen by hand.
        shadow.receiveResult(chooseIntent, chosen.getResultCode(), chosen.getResultIntent());
        // After the topic is chosen, the empty field holds exactly #name#.
        assertEquals("#" + name + "#", content(a).getText().toString());
    }

    /** 广场上发送失败的那条点“再次编辑”：发布页带着它的正文，再发布时旧的一条不再留在发布表里 */
    @Test
    public void aFailedPostIsEditedAgainFromTheSquare() {
        login("xiaoming", "ming123456");
        // A local draft owned by uid "2" with state 2 is what the square lists as a post that
        // failed to send; saving it first lets the square find it.
        Pai_PublishEntity failed = new Pai_PublishEntity();
        failed.setUid("2");
        failed.setContent("没发出去的拍拍");
        failed.setState(2);
        failed.save();
        Pai_NewForumSquareActivity square = Robolectric.buildActivity(Pai_NewForumSquareActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(square).contains("没发出去的拍拍")));
        // Only one failed draft exists, so the first view with this id on the square is that
        // draft's edit button.
        square.findViewById(R.id.btn_send_failure_edit).performClick();
        Intent edit = Shadows.shadowOf(square).getNextStartedActivity();
        PaiPublishActivity a = Robolectric.buildActivity(PaiPublishActivity.class, edit).setup().get();
        assertEquals("没发出去的拍拍", content(a).getText().toString());
        a.findViewById(R.id.tv_publish).performClick();
        // Loading by the saved id must give null once the draft has been published again.
        assertNull(Pai_PublishEntity.load(Pai_PublishEntity.class, failed.getId()));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly; it
     * returns the first match in child order, or null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks up the parents until one has a click listener; a view with a listener has to exist on
     * the way to the root.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
