/*
 * Drives the chat settings screen for one conversation partner and checks that blocking,
 * unblocking and clearing history reach both the forum server's store and the Easemob client's
 * local state. Each test logs in through easeLogin, opens the screen with open, clicks one of its
 * rows and then reads the server's user records through Store and the blacklist or conversation
 * through the EMChatManager and EMContactManager singletons. Server refusals are forced either by
 * blocking oneself or by dropping the session token, and the tests then check that the Easemob
 * blacklist is left as it was.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ChatDetailActivityTest extends AppTestCase {

    /**
     * Builds the screen the way a chat opens it, with the partner's uid as a string under "uid"
     * and an empty "headimg"; setup runs the full create, start and resume sequence before the
     * activity is returned.
     */
    private ChatDetailActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("headimg", "");
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }

    /**
     * The chat client is logged in with the uid as its username and the account's easemob field as
     * its password, so Easemob usernames in these tests are uid strings, and the uid is returned
     * in that same string form.
     */
    private static String easeLogin() {
        UsersEntity me = login("xiaoming", "ming123456");
        EMChatManager.getInstance().login("" + me.getData().getUid(), me.getData().getEasemob(), null);
        EMContactManager.getInstance().saveBlackList(null);
        return "" + me.getData().getUid();
    }

    /** 拉黑后服务器和环信的黑名单里都有对方，再点一次移出 */
    @Test
    public void blocksAndUnblocksTheOtherUser() {
        easeLogin();
        int hong = server().userByName("xiaohong").getIntValue("uid");
        ChatDetailActivity a = open("" + hong);
        // The ternary folds GONE into INVISIBLE, so this passes whenever imv_open is not VISIBLE
        // before the first click.
        assertEquals(View.INVISIBLE, a.imv_open.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);

        // The first click blocks the partner; imv_open turning visible is the sign that the
        // request has come back.
        a.rel_black.performClick();
        assertTrue(waitUntil(() -> a.imv_open.getVisibility() == View.VISIBLE));
        assertEquals(a.getString(R.string.Move_into_blacklist_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Store.ids(server().userByName("xiaoming"), "blacklist").contains(hong));
        // Easemob keys users by uid string, hence the "" + hong conversion.
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains("" + hong));
        // 拉黑同时取消关注
        assertFalse(Store.ids(server().userByName("xiaoming"), "follows").contains(hong));

        // The same row toggles, so a second click unblocks and imv_close takes over.
        a.rel_black.performClick();
        assertTrue(waitUntil(() -> a.imv_close.getVisibility() == View.VISIBLE));
        assertFalse(Store.ids(server().userByName("xiaoming"), "blacklist").contains(hong));
        assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains("" + hong));
    }

    /** 服务器拒绝时显示它的说明（拉黑自己） */
    @Test
    public void blockingYourselfShowsTheServersText() {
        String me = easeLogin();
        ChatDetailActivity a = open(me);
        a.rel_black.performClick();
        // The toast carries the server's refusal text rather than a string resource, and the
        // Easemob blacklist stays unchanged because the server said no.
        assertTrue(waitUntil(() -> "不能拉黑自己".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains(me));
    }

    /** 清空聊天记录：会话里的消息没有了 */
    @Test
    public void clearsTheConversation() {
        easeLogin();
        String hong = "" + server().userByName("xiaohong").getIntValue("uid");
        // A sent message is needed so that the conversation with hong exists and holds at least
        // one message before it is cleared.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("你好"));
        message.setReceipt(hong);
        EMChatManager.getInstance().sendMessage(message, null);
        ChatDetailActivity a = open(hong);

        a.rel_clear.performClick();
        // The confirm button is reached by calling a getOkButton method on the dialog by
        // reflection; the count is checked right after the click with no wait, so the clear must
        // already be done by then.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) ReflectionHelpers.callInstanceMethod(dialog, "getOkButton")).performClick();
        assertEquals(0, EMChatManager.getInstance().getConversationByType(hong, EMConversation.EMConversationType.Chat).getMsgCount());
    }

    /** 服务器拒绝移出黑名单（登录已失效）：对方仍在环信黑名单里，不提示移出成功 */
    @Test
    public void anUnblockTheServerRefusesKeepsTheBlacklist() {
        easeLogin();
        String hong = "" + server().userByName("xiaohong").getIntValue("uid");
        ChatDetailActivity a = open(hong);
        a.rel_black.performClick();
        assertTrue(waitUntil(() -> a.imv_open.getVisibility() == View.VISIBLE));
        // Dropping the current login token makes the next request fail as logged out.
        server().dropToken(MyApplication.getInstance().getUserDataEntity().getLogin_token());

        a.rel_black.performClick();
        assertTrue(waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // Because the server refused, the partner stays on the Easemob blacklist and imv_open
        // still shows the blocked state.
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(hong));
        assertEquals(View.VISIBLE, a.imv_open.getVisibility());
    }
}
