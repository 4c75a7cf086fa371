/*
 * Checks that CallActivity writes a finished call into the chat conversation with the other user.
 * The test logs into the chat SDK with the uid and easemob value from the forum login. It empties
 * all conversations so the last message is always the one just written. It then sets the
 * activity's call fields directly and calls saveCallRecord twice, once for each direction.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UsersEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallActivityTest extends AppTestCase {

    private static EMMessage last(String uid) {
        return EMChatManager.getInstance().getConversationByType(uid, EMConversation.EMConversationType.Chat).getLastMessage();
    }

    /** 通话结束后把通话记录存进与对方的会话：打出去被拒、打进来未接 */
    @Test
    public void savesTheCallRecordInTheConversation() {
        UsersEntity me = login("xiaoming", "ming123456");
        // The chat login uses the forum uid as the account and the login answer's easemob value as
        // its password.
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        EMChatManager.getInstance().deleteAllConversation();
        String hong = "" + server().userByName("xiaohong").getIntValue("uid");
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        call.userId = hong;
        call.nickname = server().userByName("xiaohong").getString("nickname");
        call.messageId = "call-1";

        call.isIncoming = false;
        call.state = CallActivity.CallingState.BEREFUESD;
        // Outgoing and refused: the record is sent by us, holds the refused text, and carries
        // is_voice_call and the other side's nickname in "to". The test expects argument 0 to give
        // a voice call and argument 1 a video call.
        call.saveCallRecord(0);
        EMMessage out = last(hong);
        assertEquals(call.getString(R.string.The_other_party_has_refused_to), ((TextMessageBody) out.getBody()).getMessage());
        assertEquals(EMMessage.Direct.SEND, out.direct);
        assertEquals("true", out.getStringAttribute("is_voice_call", "false"));
        assertEquals(call.nickname, out.getStringAttribute("to", ""));

        call.isIncoming = true;
        // A new messageId for the second record; the count of 2 below shows that both records stay
        // in the conversation.
        call.messageId = "call-2";
        call.state = CallActivity.CallingState.UNANSWERED;
        call.saveCallRecord(1);
        EMMessage in = last(hong);
        assertEquals(call.getString(R.string.did_not_answer), ((TextMessageBody) in.getBody()).getMessage());
        assertEquals(hong, in.getFrom());
        assertEquals("true", in.getStringAttribute("is_video_call", "false"));
        assertEquals(2, EMChatManager.getInstance().getConversationByType(hong, EMConversation.EMConversationType.Chat).getMsgCount());
        // Only the incoming missed call counts as unread; the sent record adds none.
        assertTrue(EMChatManager.getInstance().getUnreadMsgsCount() == 1);
    }
}
