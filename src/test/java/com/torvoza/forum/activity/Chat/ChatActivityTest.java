package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.qianfan.DisplayRules;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatActivityTest extends AppTestCase {

    /**
     * headimagename is given as empty; the other two extras name the other user.
     */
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
        // Clearing this user's conversations makes the last message the one sent here.
        EMChatManager.getInstance().deleteAllConversation();
        String other = "" + server().userByName("xiaohong").getIntValue("uid");

        ChatActivity chat = open(other, server().userByName("xiaohong").getString("nickname"));
        chat.mEditTextContent.setText("今晚一起吃馄饨？");
        // The send button appears only once the input holds non-blank text.
        assertEquals(View.VISIBLE, chat.buttonSend.getVisibility());
        chat.buttonSend.performClick();
        // 200 ms for the send to finish and the list to show it.
        settle(200);

        EMConversation conversation = EMChatManager.getInstance().getConversationByType(other, EMConversation.EMConversationType.Chat);
        EMMessage last = conversation.getLastMessage();
        assertEquals("今晚一起吃馄饨？", ((TextMessageBody) last.getBody()).getMessage());
        // Sending clears the input.
        assertEquals("", chat.mEditTextContent.getText().toString());
        assertTrue(texts(chat).contains("今晚一起吃馄饨？"));
    }

    /** 对方在本机登录后，会话里有这条未读消息，打开聊天就看到它 */
    @Test
    public void theReceiverSeesTheMessage() {
        String other = "" + server().userByName("xiaohong").getIntValue("uid");
        // Logs in as xiaohong first to clear her conversations, so her unread count below is
        // exactly 1.
        EMChatManager.getInstance().login(other, "-", null);
        EMChatManager.getInstance().deleteAllConversation();
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        ChatActivity chat = open(other, server().userByName("xiaohong").getString("nickname"));
        chat.mEditTextContent.setText("明天见");
        chat.buttonSend.performClick();
        // xiaoming is logged out and the login flag cleared before xiaohong logs in on the same
        // device.
        MyApplication.getInstance().logout(true, null);
        MyApplication.getInstance().setIsLogin(false);

        UsersEntity her = login("xiaohong", "hong123456");
        EMChatManager.getInstance().login(other, her.getData().getEasemob(), null);
        String mine = "" + me.getData().getUid();
        // The message is waiting unread in her conversation with xiaoming.
        assertEquals(1, EMChatManager.getInstance().getConversationByType(mine, EMConversation.EMConversationType.Chat).getUnreadMsgCount());
        ChatActivity herChat = open(mine, "" + me.getData().getUsername());
        assertTrue(texts(herChat).contains("明天见"));
        // Opening the chat marks it as read.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** 只有空白时没有发送按钮；已拉黑对方时顶部提示已拉黑 */
    @Test
    public void blankTextCannotBeSentAndABlockedUserIsShown() {
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        String other = "" + server().userByName("xiaohong").getIntValue("uid");
        // The black list is saved for the user who logged in just before.
        EMContactManager.getInstance().saveBlackList(java.util.Collections.singletonList(other));

        ChatActivity chat = open(other, server().userByName("xiaohong").getString("nickname"));
        assertEquals(View.VISIBLE, chat.ll_black.getVisibility());
        // Spaces alone count as blank: there is no send button, and the more button shows instead.
        chat.mEditTextContent.setText("   ");
        assertEquals(View.GONE, chat.buttonSend.getVisibility());
        assertEquals(View.VISIBLE, chat.btnMore.getVisibility());
        // Cleared again so later tests start with no one blocked.
        EMContactManager.getInstance().saveBlackList(null);
    }

    /** 小明拉黑了小红：小红发的消息到不了小明 */
    @Test
    public void aMessageFromABlockedUserIsNotDelivered() {
        String mine = "" + server().userByName("xiaoming").getIntValue("uid");
        String other = "" + server().userByName("xiaohong").getIntValue("uid");
        // The black list is saved while xiaoming is logged in, so it is his.
        EMChatManager.getInstance().login(mine, "-", null);
        EMChatManager.getInstance().deleteAllConversation();
        EMContactManager.getInstance().saveBlackList(java.util.Collections.singletonList(other));
        UsersEntity her = login("xiaohong", "hong123456");
        EMChatManager.getInstance().login(other, her.getData().getEasemob(), null);
        ChatActivity chat = open(mine, "xiaoming");
        chat.mEditTextContent.setText("在吗");
        chat.buttonSend.performClick();
        settle(200);
        // The sender still sees her own message.
        assertTrue(texts(chat).contains("在吗"));

        // Back as xiaoming, nothing has arrived, so nothing is unread.
        EMChatManager.getInstance().login(mine, "-", null);
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
        EMContactManager.getInstance().saveBlackList(null);
    }

    /** 在聊天设置里拉黑对方后回到聊天，顶部提示已拉黑 */
    @Test
    public void theBlockedBarFollowsTheChatSettings() {
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        String other = "" + server().userByName("xiaohong").getIntValue("uid");
        // Only the uid is given, with no nickname or head image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", other);
        org.robolectric.android.controller.ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        assertEquals(View.GONE, c.get().ll_black.getVisibility());
        EMContactManager.getInstance().saveBlackList(java.util.Collections.singletonList(other));
        // Leaving and returning makes the chat read the black list again.
        c.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, c.get().ll_black.getVisibility());
        EMContactManager.getInstance().saveBlackList(null);
    }

    private ChatActivity openAsXiaoming() {
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        JSONObject her = server().userByName("xiaohong");
        return open("" + her.getIntValue("uid"), her.getString("nickname"));
    }

    /**
     * The other user's uid comes from the intent the chat was opened with.
     */
    private static EMMessage lastSent(ChatActivity chat) {
        return EMChatManager.getInstance().getConversationByType(chat.getIntent().getStringExtra("uid"),
                EMConversation.EMConversationType.Chat).getLastMessage();
    }

    private static GridView grid(View v) {
        // isShown needs the view and all its ancestors visible, so a grid under a hidden panel is
        // passed over. The first one in tree order is used.
        if (v instanceof GridView && v.isShown()) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** 表情按钮打开表情面板，点的表情进入消息 */
    @Test
    public void anEmojiFromThePanelIsSent() {
        ChatActivity chat = openAsXiaoming();
        chat.iv_emoticons_normal.performClick();
        assertEquals(View.VISIBLE, chat.emojiIconContainer.getVisibility());
        // Lets the panel lay out its grid before it is searched.
        settle(100);
        GridView g = grid(chat.expressionViewpager);
        // The first cell is the first emoji of type 0, and its name goes into the input.
        g.performItemClick(g.getChildAt(0), 0, 0);
        String first = DisplayRules.getAllByType(0).get(0).getName();
        assertEquals(first, chat.mEditTextContent.getText().toString());
        chat.buttonSend.performClick();
        assertEquals(first, ((TextMessageBody) lastSent(chat).getBody()).getMessage());
    }

    /** 按住说话录音，松开发出语音消息，列表里显示它的长度 */
    @Test
    public void holdToTalkSendsAVoiceMessage() {
        ChatActivity chat = openAsXiaoming();
        chat.buttonSetModeVoice.performClick();
        assertEquals(View.VISIBLE, chat.buttonPressToSpeak.getVisibility());
        assertEquals(View.GONE, chat.edittext_layout.getVisibility());
        long t = SystemClock.uptimeMillis();
        // Down and up are 3000 ms apart, with SystemClock moved 3000 ms between them; the
        // recording must come out as 3 seconds.
        chat.buttonPressToSpeak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, chat.recordingContainer.getVisibility());
        SystemClock.sleep(3000);
        chat.buttonPressToSpeak.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(100);
        VoiceMessageBody voice = (VoiceMessageBody) lastSent(chat).getBody();
        assertEquals(3, voice.getLength());
        assertTrue(texts(chat).contains(chat.getString(R.string.chat_voice_message, 3)));
    }

    /** 更多面板的位置按钮发出百度定位给的位置和地址 */
    @Test
    public void theLocationButtonSendsThePosition() {
        // commit() writes these values before the chat opens. The sent latitude must come back as
        // 30.25.
        RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "30.25").putString("longitude", "120.16").putString("addr", "杭州市西湖区").commit();
        ChatActivity chat = openAsXiaoming();
        chat.btnMore.performClick();
        chat.locationImgview.performClick();
        // Waits until the last message is a location.
        assertTrue(waitUntil(() -> lastSent(chat) != null && lastSent(chat).getBody() instanceof LocationMessageBody));
        LocationMessageBody location = (LocationMessageBody) lastSent(chat).getBody();
        assertEquals(30.25, location.getLatitude(), 1e-9);
        assertEquals("杭州市西湖区", location.getAddress());
        settle(100);
        assertTrue(texts(chat).contains("杭州市西湖区"));
    }

    /** 没关注对方时顶部提示关注，点了就关注 */
    @Test
    public void theFollowBarFollowsTheOtherUser() {
        int her = server().userByName("xiaohong").getIntValue("uid");
        // Integer.valueOf makes remove delete the uid itself; remove(int) would drop whatever sits
        // at that index.
        Store.ids(server().userByName("xiaoming"), "follows").remove(Integer.valueOf(her));
        ChatActivity chat = openAsXiaoming();
        // The bar shows only while xiaoming does not follow her.
        assertTrue(waitUntil(() -> chat.ll_follow.getVisibility() == View.VISIBLE));
        chat.tv_followed.performClick();
        assertTrue(waitUntil(() -> chat.ll_follow.getVisibility() == View.GONE));
        // The follow must reach the server, not just the screen.
        assertTrue(Store.ids(server().userByName("xiaoming"), "follows").contains(her));
    }
}
