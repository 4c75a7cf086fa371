/*
 * Tests the message tab of the main screen: the chat list, the contacts list and the notice rows.
 * Logged-in tests call login first, build MainTabActivity, and tap ll_chat to show the chat page.
 * Notice rows are found by their label through tapRow. The Intent each row starts is then built
 * into its own activity to check what that screen lists. Chat state goes through EMChatManager,
 * whose conversations the first test clears before adding its own message.
 */
package com.torvoza.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.Chat.HomeHotActivity;
import com.torvoza.forum.activity.My.wallet.MyWalletDetailActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Setting.SettingEMChatActivity;
import com.torvoza.forumserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


/**
 * Every test in the class runs on a screen 360dp wide and 1600dp tall.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ChatFragmentTest extends AppTestCase {

    /** 登录后打开主界面：环信以论坛的 uid 和 easemob 密码登录，聊天页列出会话 */
    @Test
    public void chatTabListsConversationsWithLastMessageAndUnread() {
        login("xiaoming", "ming123456");
        // The forum uid, as a string, is the expected chat user name.
        String uid = "" + MyApplication.getInstance().getUid();
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        // The test waits until the main screen has logged in to chat, then deletes all
        // conversations so that only the messages below are counted.
        assertTrue(waitUntil(() -> MyApplication.getInstance().isEaseLogin()));
        assertEquals(uid, EMChatManager.getInstance().getCurrentUser());
        EMChatManager.getInstance().deleteAllConversation();

        // 对方发来一条（环信替身没有服务器：导入一条收到的消息）
        JSONObject hong = server().userByName("xiaohong");
        EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        received.addBody(new TextMessageBody("在吗"));
        // The sender is the other user's uid as a string. The from attribute holds the nickname
        // that the list shows before " | " and the message text.
        received.setFrom("" + hong.getIntValue("uid"));
        received.setAttribute("from", hong.getString("nickname"));
        EMChatManager.getInstance().importMessage(received, true);

        // After the tab switch and settle(1500), the row must read nickname | 在吗, next to the
        // comment notice row.
        main.findViewById(R.id.ll_chat).performClick();
        settle(1500);
        assertTrue(texts(main), texts(main).contains(hong.getString("nickname") + " | 在吗"));
        assertTrue(texts(main).contains("评论通知"));

        // 回复一条：会话的最后一条消息是发出的这条，已读
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", "" + hong.getIntValue("uid"));
        intent.putExtra("nickname", hong.getString("nickname"));
        intent.putExtra("headimagename", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((android.widget.EditText) chat.findViewById(R.id.et_sendmessage)).setText("在的");
        chat.findViewById(R.id.btn_send).performClick();
        // The chat is finished and the main screen is paused and resumed. After settle(1500), the
        // row must show the sent reply and the unread count must be zero.
        chat.finish();
        controller.pause().resume();
        settle(1500);
        System.out.println("MAINCHAT: " + texts(main));
        assertTrue(texts(main).contains(hong.getString("nickname") + " | 在的"));
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** 联系人页：我关注的人和顶上的管理员、我的粉丝；设置按钮进入消息设置 */
    @Test
    public void contactsTabListsThePeopleIFollow() {
        login("xiaoming", "ming123456");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The contacts tab lives on the chat page, which is shown first; the test then waits for
        // the followed user's nickname and the fans row.
        main.findViewById(R.id.ll_chat).performClick();
        settle(300);
        main.findViewById(R.id.tv_tab_contacts).performClick();
        JSONObject hong = server().userByName("xiaohong");
        assertTrue(waitUntil(() -> texts(main).contains(hong.getString("nickname"))));
        assertTrue(texts(main), texts(main).contains("我的粉丝"));

        // The settings icon must start SettingEMChatActivity.
        main.findViewById(R.id.imv_chat_setting).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SettingEMChatActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 未登录时点消息页去登录，环信不登录 */
    @Test
    public void withoutLoginTheChatTabAsksToLogIn() {
        // Without login, the chat tab leads to LoginActivity. The loop drains the started Intents
        // until it reaches that one, skipping any others started before it.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(300);
        main.findViewById(R.id.ll_chat).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!MyApplication.getInstance().isEaseLogin());
    }

    /** 点消息页里写着 label 的通知行，返回它打开的界面 */
    private static Intent tapNotice(MainTabActivity main, String label) {
        // The chat page is shown first because the notice rows live on it; then the row with this
        // label is tapped.
        main.findViewById(R.id.ll_chat).performClick();
        return tapRow(main, label);
    }

    /** 钱包通知打开钱包明细，列出收到的打赏 */
    @Test
    public void theWalletNoticeOpensTheRecords() {
        JSONObject user = server().userByName("xiaoming");
        JSONObject m = new JSONObject();
        m.put("user_id", 3);
        m.put("user_name", "小红");
        m.put("created_at", "2026-12-11");
        m.put("content", "打赏了你 5 金币");
        m.put("img", "");
        m.put("img_text", "周末骑行");
        m.put("from_type", 2);
        // The wallet message is put straight into the server store for the user before login. Only
        // its content and img_text are checked on the wallet detail screen.
        Store.list(user, "wallet_messages").add(m);
        login("xiaoming", "ming123456");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent records = tapNotice(main, "钱包通知");
        assertEquals(MyWalletDetailActivity.class.getName(), records.getComponent().getClassName());
        MyWalletDetailActivity wallet = Robolectric.buildActivity(MyWalletDetailActivity.class, records).setup().get();
        assertTrue(waitUntil(() -> texts(wallet).contains("打赏了你 5 金币") && texts(wallet).contains("周末骑行")));
    }

    /** 今日热点通知打开热帖列表 */
    @Test
    public void theHotNoticeOpensTheHotThreads() {
        login("xiaoming", "ming123456");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The row label comes from the today_hot_name string resource, so it follows the app's own
        // text.
        Intent hot = tapNotice(main, main.getString(R.string.today_hot_name));
        assertEquals(HomeHotActivity.class.getName(), hot.getComponent().getClassName());
        HomeHotActivity a = Robolectric.buildActivity(HomeHotActivity.class, hot).setup().get();
        // The hot list must contain the subject of the server's first post.
        String first = server().posts.get(0).getString("subject");
        assertTrue(waitUntil(() -> texts(a).contains(first)));
    }

    /** 聊天页的视图重建（detach 后再 attach）时不会重复注册 EventBus */
    @Test
    public void theChatPageCanBeMadeAgain() {
        login("xiaoming", "ming123456");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.ll_chat).performClick();
        settle(300);
        ChatFragment chat = ReflectionHelpers.getField(main, "chatFragment");
        // Detaching and reattaching the fragment destroys and recreates its view. Afterwards the
        // view must exist and the fragment must still be registered on the app's EventBus.
        main.getSupportFragmentManager().beginTransaction().detach(chat).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().beginTransaction().attach(chat).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(chat.getView() != null && MyApplication.getBus().isRegistered(chat));
    }
}
