/*
 * Feeds two received chat messages into the Easemob client, one flagged as coming from a followed
 * user and one not. It checks that the unfollowed-messages screen lists only the unflagged one,
 * marks it read, and deletes only its conversation when cleared.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UsersEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class UnfollowMessageActivityTest extends AppTestCase {

    /**
     * The message's sender is the uid string, and the "from" and "followed" attributes carry the
     * nickname and the follow flag that the screen filters on; importMessage stores the message as
     * if it had been received.
     */
    private static void receive(String from, String nickname, String text, int followed) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(text));
        m.setFrom(from);
        m.setAttribute("from", nickname);
        m.setAttribute("followed", followed);
        EMChatManager.getInstance().importMessage(m, true);
    }

    /** 只列出未关注的人发来的会话，打开即已读；清空后会话删除 */
    @Test
    public void listsAndClearsMessagesFromPeopleNotFollowed() {
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        // Starts from no conversations, so the counts below involve only the two imported
        // messages.
        EMChatManager.getInstance().deleteAllConversation();
        String admin = "" + server().userByName("admin").getIntValue("uid");
        String hong = "" + server().userByName("xiaohong").getIntValue("uid");
        receive(admin, server().userByName("admin").getString("nickname"), "欢迎来到本站", 0);
        receive(hong, server().userByName("xiaohong").getString("nickname"), "在吗", 1);

        UnfollowMessageActivity a = Robolectric.buildActivity(UnfollowMessageActivity.class).setup().get();
        settle(300);
        assertTrue(texts(a), texts(a).contains("欢迎来到本站"));
        assertFalse(texts(a).contains("在吗"));
        // Of the two unread messages, only the one from the followed user stays unread, since
        // opening the screen marks the listed conversation as read.
        assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());

        a.findViewById(R.id.rl_clear_msg).performClick();
        Object dialog = ReflectionHelpers.getField(a, "dialog");
        ((android.view.View) ReflectionHelpers.callInstanceMethod(dialog, "getConfirmButton")).performClick();
        // Clearing removes only the listed conversation; the followed user's conversation
        // survives, and the screen shows its empty text.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(admin));
        assertTrue(EMChatManager.getInstance().getAllConversations().containsKey(hong));
        assertTrue(texts(a).contains(a.getString(R.string.chat_unfollow_empty_msg)));
    }
}
