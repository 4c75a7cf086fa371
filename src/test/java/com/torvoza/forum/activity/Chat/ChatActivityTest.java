package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.entity.UsersEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatActivityTest extends AppTestCase {

    private ChatActivity open(String uid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("headimagename", "");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void sendsATextMessageToTheOtherUser() {
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        EMChatManager.getInstance().deleteAllConversation();
        String other = "" + server().userByName("xiaohong").getIntValue("uid");

        ChatActivity chat = open(other, server().userByName("xiaohong").getString("nickname"));
        chat.mEditTextContent.setText("今晚一起吃馄饨？");
        assertEquals(View.VISIBLE, chat.buttonSend.getVisibility());
        chat.buttonSend.performClick();
        settle(200);

        EMConversation conversation = EMChatManager.getInstance().getConversationByType(other, EMConversation.EMConversationType.Chat);
        EMMessage last = conversation.getLastMessage();
        assertEquals("今晚一起吃馄饨？", ((TextMessageBody) last.getBody()).getMessage());
        assertEquals("", chat.mEditTextContent.getText().toString());
        assertTrue(texts(chat).contains("今晚一起吃馄饨？"));
    }

    /** 对方在本机登录后，会话里有这条未读消息，打开聊天就看到它 */
    @Test
    public void theReceiverSeesTheMessage() {
        String other = "" + server().userByName("xiaohong").getIntValue("uid");
        EMChatManager.getInstance().login(other, "-", null);
        EMChatManager.getInstance().deleteAllConversation();
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        ChatActivity chat = open(other, server().userByName("xiaohong").getString("nickname"));
        chat.mEditTextContent.setText("明天见");
        chat.buttonSend.performClick();
        MyApplication.getInstance().logout(true, null);
        MyApplication.getInstance().setIsLogin(false);

        UsersEntity her = login("xiaohong", "hong123456");
        EMChatManager.getInstance().login(other, her.getData().getEasemob(), null);
        String mine = "" + me.getData().getUid();
        assertEquals(1, EMChatManager.getInstance().getConversationByType(mine, EMConversation.EMConversationType.Chat).getUnreadMsgCount());
        ChatActivity herChat = open(mine, "" + me.getData().getUsername());
        assertTrue(texts(herChat).contains("明天见"));
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** 只有空白时没有发送按钮；已拉黑对方时顶部提示已拉黑 */
    @Test
    public void blankTextCannotBeSentAndABlockedUserIsShown() {
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        String other = "" + server().userByName("xiaohong").getIntValue("uid");
        EMContactManager.getInstance().saveBlackList(java.util.Collections.singletonList(other));

        ChatActivity chat = open(other, server().userByName("xiaohong").getString("nickname"));
        assertEquals(View.VISIBLE, chat.ll_black.getVisibility());
        chat.mEditTextContent.setText("   ");
        assertEquals(View.GONE, chat.buttonSend.getVisibility());
        assertEquals(View.VISIBLE, chat.btnMore.getVisibility());
        EMContactManager.getInstance().saveBlackList(null);
    }
}
