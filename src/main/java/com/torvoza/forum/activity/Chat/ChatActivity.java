package com.torvoza.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.adapter.ChatListAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.KeyBoardChangeLinearLayout;
import com.torvoza.forum.wedgit.PasteEditText;

import java.util.List;

/**
 * 聊天：与 uid 的会话，经环信收发文字消息
 * extras: uid, nickname, headimagename
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
    Toolbar tool_bar;
    TextView tv_name;
    ImageView imv_finish;
    ImageButton btn_more_detail;
    SwipeRefreshLayout swiperefreshlayout;
    RecyclerView recyclerView;
    RelativeLayout recordingContainer;
    ImageView micImage;
    TextView recordingHint;
    PasteEditText mEditTextContent;
    Button buttonSetModeKeyboard;
    RelativeLayout edittext_layout;
    Button buttonSetModeVoice;
    Button buttonSend;
    LinearLayout buttonPressToSpeak;
    ViewPager expressionViewpager;
    CircleIndicator circleIndicator;
    LinearLayout emojiIconContainer;
    LinearLayout btnContainer;
    ImageView locationImgview;
    ImageView iv_emoticons_normal;
    ImageView iv_emoticons_checked;
    Button btnMore;
    LinearLayout more;
    ImageView voiceCallBtn;
    ImageView videoCallBtn;
    LinearLayout ll_top;
    LinearLayout ll_black;
    TextView tv_no_black;
    TextView tv_blacked;
    LinearLayout ll_follow;
    TextView tv_no_follow;
    TextView tv_followed;
    LinearLayout container_voice_call;
    LinearLayout container_video_call;
    KeyBoardChangeLinearLayout ll_keyboard;

    private static final int PAGE_SIZE = 20;

    private String toUid;
    private String nickname;
    private String headImage;
    private EMConversation conversation;
    private ChatListAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);

        toUid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        headImage = getIntent().getStringExtra("headimagename");
        tv_name.setText("" + nickname);

        conversation = EMChatManager.getInstance().getConversationByType(toUid, EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();

        adapter = new ChatListAdapter(this, conversation.getAllMessages());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        scrollToBottom();

        ll_black.setVisibility(EMContactManager.getInstance().getBlackListUsernames().contains(toUid)
                ? View.VISIBLE : View.GONE);
        ll_follow.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        buttonSend.setVisibility(View.GONE);

        imv_finish.setOnClickListener(this);
        btn_more_detail.setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = TextUtils.isEmpty(s.toString().trim());
                buttonSend.setVisibility(empty ? View.GONE : View.VISIBLE);
                btnMore.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreMessages();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_finish:
                finish();
                break;
            case R.id.btn_more_detail:
                Intent intent = new Intent(this, ChatDetailActivity.class);
                intent.putExtra("uid", toUid);
                intent.putExtra("headimg", headImage);
                startActivity(intent);
                break;
            case R.id.btn_send:
                sendText(mEditTextContent.getText().toString());
                break;
            case R.id.btn_more:
                more.setVisibility(more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * 发送文字消息，消息里带上双方的昵称和头像供会话列表显示
     */
    private void sendText(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toUid);
        message.setAttribute("from", MyApplication.getInstance().getUserName() + "");
        message.setAttribute("fheadimg", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
        message.setAttribute("to", nickname + "");
        message.setAttribute("theadimg", headImage + "");
        message.setMsgTime(System.currentTimeMillis());
        mEditTextContent.setText("");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshMessages();
            }

            @Override
            public void onError(int code, final String error) {
                refreshMessages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, getString(R.string.send_fail) + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void loadMoreMessages() {
        List<EMMessage> messages = conversation.getAllMessages();
        if (conversation.getAllMsgCount() > messages.size() && messages.size() > 0) {
            conversation.loadMoreMsgFromDB(messages.get(0).getMsgId(), PAGE_SIZE);
            adapter.notifyDataSetChanged();
        }
        swiperefreshlayout.setRefreshing(false);
    }

    private void refreshMessages() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 收到对方的新消息
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            EMMessage message = (EMMessage) event.getData();
            if (toUid.equals(message.getFrom())) {
                conversation.markAllMessagesAsRead();
                refreshMessages();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onStop();
    }
}
