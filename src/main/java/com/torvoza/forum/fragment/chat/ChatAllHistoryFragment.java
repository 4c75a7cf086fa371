/*
 * Shows the signed-in user's chat conversations from the chat SDK, newest first, and adds fixed
 * notification conversations that are missing. The adapter is built over the shared conversations
 * list, and each refreshConversations call clears and refills that same list from
 * loadConversations. Connection callbacks and delayed work go through the handler. Reconnecting
 * sends code 1000 to scanConversations, which records which notice conversations exist and then
 * sends 1001 to importPresetMessages, which imports the missing ones and clears initialized. Later
 * resumes repeat that scan only after initialized is cleared, and only when the adapter reports at
 * most two items.
 */
package com.torvoza.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.fragment.chat.conversation.ConversationAdapter;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 显示所有聊天记录fragment
 */
public class ChatAllHistoryFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_error_item)
    LinearLayout errorItemContainer;
    @BindView(R.id.tv_connect_errormsg)
    TextView tv_connect_errormsg;
    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;

    /**
     * Created on the first sendAdminMessage call and reused after that.
     */
    private BlacklistApi<String> adminMessageSender;
    /**
     * These six flags are set by scanConversations and read by importPresetMessages; inside the
     * scan loop they only ever go from false to true.
     */
    private boolean hasAdminConversation = false;//是否存在与管理员的会话
    private boolean hasCommentConversation = false;//是否存在与评论通知的会话
    private boolean hasLikeConversation = false;//是否存在与点赞通知的会话
    private boolean hasWalletConversation = false;//是否存在与钱包通知的会话
    private boolean hasDailyTopicConversation = false;//是否存在与热帖通知的会话
    private boolean hasFriendConversation = false;//是否存在与交友通知的会话
    /**
     * Starts true, so while logged in onResume does not trigger a scan until importPresetMessages,
     * or a logged-out start in initConversationList, sets it false; until then the scan is started
     * by onConnectionRestored.
     */
    private boolean initialized = true;//是否仍在等待首次导入通知消息


    private ConversationAdapter adapter;//对话会话历史适配器
    /**
     * The adapter is built over this same list instance, so refreshes change it in place rather
     * than replacing it.
     */
    protected List<EMConversation> conversations = new ArrayList<>();



    private static Spannable cachedSpannable = null;


    private LinearLayoutManager layoutManager;


    /**
     * Message codes for the handler below; the listener sends them, and the handler turns them
     * into view updates.
     */
    private final int MESSAGE_CONFIG_CHANGE = 0;//与聊天服务器断开连接
    private final int MESSAGE_REFRESH_CHAT = 1;//刷新聊天列表





    /**
     * 提示消息
     **/
    protected Handler handler = new Handler() {
        // The handler is bound to the looper of the thread that creates the fragment, so listener
        // callbacks posted here do their view work on that thread, not on whichever thread invoked
        // the listener.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //与聊天服务器断开连接
                case MESSAGE_CONFIG_CHANGE:
                    showConnectError();
                    break;
                //刷新列表
                case MESSAGE_REFRESH_CHAT:
                    onConnectionRestored();
                    break;
                //检查已有的通知会话
                case 1000:
                    scanConversations();
                    break;
                //导入默认通知消息
                case 1001:
                    importPresetMessages();
                    break;
                //发送管理消息
                case 1234:
                    sendAdminMessage();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 是否隐藏
     */
    protected boolean hidden;
    /**
     * 是否账号被移除或连接冲突
     */
    protected boolean connectionConflict;
    /**
     * 监听聊天连接
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        // Registered in initConversationList and removed in onDestroy; it only sets a flag or
        // posts handler messages, so it touches no view itself.
        @Override
        public void onDisconnected(int error) {


            // 账号被移除或连接冲突
            if (error == -1023 || error == -1014) {
                // Either of these two codes marks a conflict, which stops onHiddenChanged from
                // refreshing and is saved in onSaveInstanceState; no error banner is shown for
                // them.
                connectionConflict = true;
                LogUtils.logWarning("onDisconnected", "error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT");


            } else if (error != -1014) {

                // Any other disconnect code shows the error banner through MESSAGE_CONFIG_CHANGE.
                handler.sendEmptyMessage(MESSAGE_CONFIG_CHANGE);
                LogUtils.logWarning("sendEmptyHXMessage", "onDisconnected");
            }

        }

        @Override
        public void onConnected() {

            // Reconnecting hides the banner, reloads the list and starts the notice scan via
            // onConnectionRestored.
            handler.sendEmptyMessage(MESSAGE_REFRESH_CHAT);
            LogUtils.logWarning("sendEmptyHXMessage", "onConnected");
        }
    };


    /**
     * 检查会话列表中已有哪些通知会话，然后导入缺少的通知消息
     */
    private void scanConversations() {
        LogUtils.logWarning("sendSomeMusrMessage", "执行了sendSomeMusrMessage");
        // The check is posted rather than run inline, so it reads the conversations list only
        // after work already queued on the handler has run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conversations.size() > 0) {
                    LogUtils.logWarning("sendSomeMusrMessage", "conversationList.size()>0");
                    for (int i = 0; i < conversations.size(); i++) {
                        // Concatenating with an empty string turns a null user name into the text
                        // "null", so equals is never called on null.
                        String importantUid = "" + conversations.get(i).getUserName();
                        LogUtils.logWarning("sendSomeMusrMessage", importantUid);
                        // The admin check here uses the resource string, while hasAdminMessages
                        // may look up the numeric admin uid from settings instead.
                        if (importantUid.equals(AppUtil.getString(R.string.hxadmin_uid))) {
                            hasAdminConversation = true;
                        }
                        if (importantUid.equals("comment")) {
                            hasCommentConversation = true;
                        }
                        if (importantUid.equals("like")) {
                            hasLikeConversation = true;
                        }
                        if (importantUid.equals("qianfan_wallet_notice")) {
                            hasWalletConversation = true;
                        }
                        if (importantUid.equals("qianfan_daily_topic")) {
                            hasDailyTopicConversation = true;
                        }
                        if (importantUid.equals("qianfan_make_friend")) {
                            hasFriendConversation = true;
                        }
                    }
                } else {
                    LogUtils.logWarning("sendSomeMusrMessage", "conversationList.size()==0");
                    hasAdminConversation = false;
                    hasCommentConversation = false;
                    hasLikeConversation = false;
                    hasWalletConversation = false;
                    hasDailyTopicConversation = false;
                }
                // The import runs as a separate message once the flags are settled, whether the
                // list was empty or scanned.
                handler.sendEmptyMessage(1001);
            }
        });


    }

    /**
     * 导入默认通知消息
     */
    private void importPresetMessages() {
        // Any exception is logged and swallowed, and initialized is cleared afterwards in every
        // case, including when logged out.
        try {
            LogUtils.logWarning("sendEmptyHXMessage", "执行了sendEmptyHXMessage");
            if (MyApplication.getInstance().isLogin()) {
                {
                    if (!hasAdminConversation) {
                        // A server-side admin message is requested only when the admin
                        // conversation is missing and the store holds no admin messages; the flag
                        // is set true either way, so the next import skips it unless a scan finds
                        // the list empty.
                        if (!hasAdminMessages()) {//不存在管理人的消息
                            LogUtils.logWarning("sendEmptyHXMessage", "hasKeFu");
                            sendAdminMessage();
                        }
                        hasAdminConversation = true;
                    }

                    if (!hasFriendConversation) {
                        LogUtils.logWarning("sendEmptyHXMessage", "hasFriend");
                        EMMessage message = buildPresetMessage("qianfan_make_friend", "交友通知", "http://image.chatsite.example/gold_pocket.png", "点击查看你的交友通知哦", false);
                        // Each missing notice is stored locally as an already-read received
                        // message from that notice id.
                        EMChatManager.getInstance().importMessage(message, true);
                    }
                    if (!hasCommentConversation) {
                        LogUtils.logWarning("sendEmptyHXMessage", "hasReply");
                        EMMessage message = buildPresetMessage("comment", "评论通知", "http://pic.chatsite.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的评论哦", false);
                        EMChatManager.getInstance().importMessage(message, true);
                    }
                    if (!hasLikeConversation) {
                        LogUtils.logWarning("sendEmptyHXMessage", "hasLike");
                        EMMessage message = buildPresetMessage("like", "点赞通知", "http://pic.chatsite.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的赞哦", false);
                        EMChatManager.getInstance().importMessage(message, true);
                    }
                    if (!hasWalletConversation) {
                        LogUtils.logWarning("sendEmptyHXMessage", "hasGold");
                        EMMessage message = buildPresetMessage("qianfan_wallet_notice", "钱包通知", "http://image.chatsite.example/gold_pocket.png", "点击查看记录", false);
                        EMChatManager.getInstance().importMessage(message, true);
                    }
                    if (!AppUtil.getBoolean(R.bool.hide_message_list_today_hot)) {
                        if (!hasDailyTopicConversation) {
                            LogUtils.logWarning("sendEmptyHXMessage", "hasTodayHot");
                            EMMessage message = buildPresetMessage("qianfan_daily_topic", AppUtil.getString(R.string.today_hot_name), "http://image.chatsite.example/gold_pocket.png", "点击查看最新热点", false);
                            EMChatManager.getInstance().importMessage(message, true);
                        }
                    } else if (hasDailyTopicConversation) {
                        EMChatManager.getInstance().deleteConversation("qianfan_daily_topic", false);
                    }

                }
            } else {
                LogUtils.logWarning("sendEmptyHXMessage", "未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialized = false;
    }

    /**
     * 生成一条本地通知消息
     * @param conversationID 用户id，同聊天id
     * @param importantChatUserName 用户名
     * @param fheadimg 用户头像
     * @param message 内容
     * @param isUnread 是否未读
     * @return 收到的消息
     */
    private EMMessage buildPresetMessage(String conversationID,String importantChatUserName,String fheadimg, String message, boolean isUnread)
    {
        try {
            // Builds a received text message whose sender is the conversation id; the notice's
            // display name and avatar travel as attributes, and the current user's avatar, name
            // and uid fill the receiving side.
            EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            // Content that StringUtils.isEmpty reports as empty becomes a single space, so the
            // body is never empty text.
            emMessage.addBody((StringUtils.isEmpty(message))? new TextMessageBody(" "):
                    new TextMessageBody(message+""));
            emMessage.setFrom(conversationID);
            emMessage.setUnread(isUnread);
            emMessage.setAttribute("from", importantChatUserName + "");
            emMessage.setAttribute("fheadimg", fheadimg + "");
            emMessage.setAttribute("theadimg", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
            emMessage.setAttribute("to", MyApplication.getInstance().getUserName() + "");
            emMessage.setAttribute("followed", 1);
            emMessage.setTo(MyApplication.getInstance().getUid() + "");
            // Stamped with the current time, so loadConversations sorts the imported notice as the
            // newest conversation.
            emMessage.setMsgTime(System.currentTimeMillis());


            return emMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a step above throws; the caller then receives null.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_history;
    }


    @Override
    protected void initData() {
        initConversationList();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The isConflict key is written only when a conflict was seen, never as false.
        if (connectionConflict) {
            outState.putBoolean("isConflict", true);
        }
    }

    private void initConversationList() {

        try {
            //设置下拉刷新颜色
            swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            //设置下拉刷新控件监听
            swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                // Waits a fixed one second before reloading, then stops the spinner.
                @Override
                public void onRefresh() {
                    // 设置固定的刷新时间

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshConversations();
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1 * 1000);
                }
            });

            // Registering with the bus delivers AvatarChangedEvent to onEventMainThread; onDestroy
            // unregisters it.
            MyApplication.getBus().register(this);

            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter must exist before loadConversations runs, because that method calls
            // adapter.setHeaderShown.
            adapter = new ConversationAdapter(context, conversations);
            if (MyApplication.getInstance().isLogin()) {
                conversations.addAll(loadConversations()); //加载会话数据
                swiperefreshlayout.setVisibility(View.VISIBLE);
            } else {
                swiperefreshlayout.setVisibility(View.GONE);
                // When logged out, the list is hidden and initialized is cleared, so a later
                // resume may start the scan.
                initialized = false;
            }

            recyclerView.setAdapter(adapter);
            EMChatManager.getInstance().addConnectionListener(connectionListener);


            registerForContextMenu(recyclerView); //界面列表长按弹出菜单

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Showing the fragment reloads the list unless a connection conflict was recorded.
        if (!hidden && !connectionConflict) {
            refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.logWarning(this.getClass().getSimpleName(), "onResume");


        // Nothing reloads while the fragment is hidden; onHiddenChanged refreshes when it is shown
        // again.
        if (!hidden) {

            refreshConversations();

            if (!initialized) {
                LogUtils.logWarning("sendEmptyHXMessage", "onResume");
                // With at most two items after the refresh, a scan is scheduled one second later
                // to add missing notices again.
                if (adapter.getItemCount() <= 2) {
                    handler.sendEmptyMessageDelayed(1000, 1000);
                }
            }

        }



    }

    public void onDestroy() {
        // Undoes both registrations from initConversationList, so the listener stops posting to
        // this fragment's handler.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

    public boolean hasAdminMessages() {
        // Uses the admin uid from settings, falling back to the resource string when it is 0; for
        // example, admin uid 52 gives the conversation id "52".
        int ADMIN_UID = MyApplication.getInstance().getBaseSettingEntity().getAdmin_uid();
        String admin = (ADMIN_UID == 0) ? AppUtil.getString(R.string.hxadmin_uid) : String.valueOf(ADMIN_UID);
        int messageCount;
        EMConversation emConversation = EMChatManager.getInstance().getConversationByType(admin, EMConversation.EMConversationType.Chat);
        List<EMMessage> adminChatMsgList = emConversation.getAllMessages();
        messageCount = adminChatMsgList == null ? 0 : adminChatMsgList.size();
        // Messages already in memory settle it at once; otherwise up to ten messages are loaded
        // from the local store, and the stored total decides.
        if (messageCount > 0) {
            return true;
        } else {
            if (messageCount < emConversation.getAllMsgCount() && messageCount < 10) {
                // 获取已经在列表中的最上边的一条消息id
                String msgId = null;
                if (adminChatMsgList != null && adminChatMsgList.size() > 0) {
                    msgId = adminChatMsgList.get(0).getMsgId();
                }
                emConversation.loadMoreMsgFromDB(msgId, 10);
            }
            // Example: 0 messages in memory and 3 stored triggers a load of up to 10 and returns
            // true; 0 and 0 skips the load and returns false.
            return emConversation.getAllMsgCount() > 0;
        }
    }

    /**
     * 获取所有会话，包括陌生人
     */
    protected List<EMConversation> loadConversations() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        /**
         * 先记录每个会话最后一条消息的时间，再按该时间排序
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Locks the table on the same monitor its own synchronized methods use, so its contents do
        // not change during iteration.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no loaded messages are skipped, which also keeps
                // getLastMessage from being called on an empty conversation.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            // A sort failure is logged, and the list is used in whatever order it then has.
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        String importantChatUserListStr = MyApplication.getInstance().getUid() + "";
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // 显示陌生人会话
            list.add(sortItem.second);
        }
        // The header is turned off on every load.
        adapter.setHeaderShown(false);
        return list;
    }

    /**
     * 根据最后一条消息的时间排序，最新的在前
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Orders by last-message time, newest first; for example, times 300, 100 and 200 come out
        // as 300, 200, 100, and equal times compare as 0, so the stable sort keeps their order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // The tie is tested with equals because == on boxed Long values compares
                // references.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * 与聊天服务器断开连接
     */
    protected void showConnectError() {
        try {
            LogUtils.logWarning("onConnectionDisconnected", "执行了onConnectionDisconnected");
            if (MyApplication.getInstance().isLogin()) {
                // When logged in, the banner text depends on whether any network is available;
                // when logged out, only the list is hidden.
                if (NetUtils.hasNetwork(getActivity())) {
                    tv_connect_errormsg.setText("连接不到聊天服务器,正在重连...请稍候");
                } else {
                    tv_connect_errormsg.setText("世界上最遥远的距离就是没网，检查设置...");
                }
                errorItemContainer.setVisibility(View.VISIBLE);
            } else {
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 连接服务恢复
     */
    protected void onConnectionRestored() {
        try {
            errorItemContainer.setVisibility(View.GONE);
            swiperefreshlayout.setVisibility(View.VISIBLE);
            refreshConversations();
            // Requests a new scan so missing notices are added again after reconnecting.
            handler.sendEmptyMessage(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 刷新聊天列表
     */
    public void refreshConversations() {
        try {
            if (MyApplication.getInstance().isLogin()) {
                LogUtils.logWarning("ChatAllHistoryFragment", "执行了refresh");
                // The list is cleared and refilled in place so the adapter keeps the same
                // instance; when logged out, the list is left untouched.
                conversations.clear();
                conversations.addAll(loadConversations());
                if (adapter != null) {
                    adapter.setConversations(conversations);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //以管理员身份向当前用户发送消息
    private void sendAdminMessage(){
        // Skipped when the current user is the admin, so the admin message is never sent to the
        // admin.
        if (MyApplication.getInstance().getUid() != MyApplication.getInstance().getBaseSettingEntity().getAdmin_uid())
        {
            if(adminMessageSender==null)
                adminMessageSender=new BlacklistApi<String>();
            String hxadmin_message = AppUtil.getString(R.string.hxadmin_message);
            // The placeholder community name in the template is replaced with this app's name
            // before sending.
            hxadmin_message = hxadmin_message.replace("示例社区",getResources().getString(R.string.app_name));
            adminMessageSender.sendMessage(""+AppUtil.getString(R.string.hxadmin_uid),""+AppUtil.getString(R.string.hxadmin_name),""
                    +AppUtil.getString(R.string.hxadmin_image),
                    ""+MyApplication.getInstance().getUid(),
                    ""+MyApplication.getInstance().getUserDataEntity().getFaceurl(),
                    ""+MyApplication.getInstance().getUserName(),
                    hxadmin_message, new ResponseCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                        }
                    });
        }
    }


    public void onEventMainThread(AvatarChangedEvent event) {
        LogUtils.logWarning("onEventMainThread", "收到了LoginOutEvent");
        String resId = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
        {
            // On an avatar change, the list is emptied and the adapter shows nothing until the
            // next refresh reloads it.
            conversations.clear();
            adapter.setConversations(conversations);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logWarning("onStop", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logWarning("onPause", "onPause");
    }






    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            // Jumping to row 20 first limits the smooth scroll to at most 20 rows; for example,
            // from row 150 it jumps to 20 and then animates to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // A refresh already in progress is left alone, so repeated calls do not queue extra
            // reloads.
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshConversations();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1 * 1000);
            }
        }
    }


}
