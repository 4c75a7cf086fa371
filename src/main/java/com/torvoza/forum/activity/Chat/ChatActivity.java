/*
 * One-to-one chat screen built on the Easemob SDK. initData reads the peer from extras, opens the
 * Easemob conversation, and binds its message list to ChatListAdapter. Text, voice (press-to-talk
 * MediaRecorder) and Baidu location messages are all funneled through send(), which stamps sender
 * and receiver display attributes and refreshes the list on the UI thread from the SDK callback.
 * New incoming messages arrive through the EMEventListener registered in onResume and removed in
 * onStop. Emoji picks arrive over the app event bus registered here and unregistered in onDestroy.
 * A follow prompt and a blacklist banner are driven by a relation request and by the SDK
 * blacklist.
 */
package com.torvoza.forum.activity.Chat;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.adapter.ChatListAdapter;
import com.torvoza.forum.activity.Forum.adapter.ForumTabPagerAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.emoji.entity.EmojiItem;
import com.torvoza.forum.emoji.util.EmojiInputHelper;
import com.torvoza.forum.entity.BaiduEntity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.my.ResultUserCheckRelationEntity;
import com.torvoza.forum.event.forum.ClassifySelectEvent;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.KeyBoardChangeLinearLayout;
import com.torvoza.forum.wedgit.PasteEditText;

import java.io.File;
import java.util.List;

/**
 * 聊天：与 uid 的会话，经环信收发文字、表情、语音和位置消息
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

    /**
     * Number of older messages pulled from the local database per pull-to-refresh.
     */
    private static final int PAGE_SIZE = 20;

    private String toUid;
    private String nickname;
    private String headImage;
    private EMConversation conversation;
    private ChatListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * elapsedRealtime at the moment recording actually started. stopRecording uses it for the
     * voice length in whole seconds.
     */
    private long recordStart;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);

        // uid is the peer's Easemob username and doubles as the forum user id for the relation and
        // follow requests. nickname and headimagename are copied into outgoing message attributes.
        toUid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        headImage = getIntent().getStringExtra("headimagename");
        // String concatenation turns a missing nickname into the text "null" rather than throwing.
        tv_name.setText("" + nickname);

        conversation = EMChatManager.getInstance().getConversationByType(toUid, EMConversation.EMConversationType.Chat);
        // Opening the chat clears the unread count for this peer.
        conversation.markAllMessagesAsRead();

        adapter = new ChatListAdapter(this, conversation.getAllMessages());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Starts at the newest message. scrollToBottom does nothing when the conversation is
        // empty.
        scrollToBottom();

        // Both the follow prompt and the send button start hidden. loadRelation may reveal the
        // prompt, and typing reveals the send button.
        ll_follow.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        buttonSend.setVisibility(View.GONE);
        // 没有通话界面
        container_voice_call.setVisibility(View.GONE);
        container_video_call.setVisibility(View.GONE);
        expressionViewpager.setAdapter(new ForumTabPagerAdapter(getSupportFragmentManager()));
        circleIndicator.setViewPager(expressionViewpager);
        // Bus registration is what routes ClassifySelectEvent to onEvent(ClassifySelectEvent) for
        // emoji picks.
        MyApplication.getBus().register(this);
        // The relation check is asynchronous, so the follow prompt may appear after the screen is
        // already shown.
        loadRelation();

        imv_finish.setOnClickListener(this);
        btn_more_detail.setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        buttonSetModeVoice.setOnClickListener(this);
        buttonSetModeKeyboard.setOnClickListener(this);
        locationImgview.setOnClickListener(this);
        tv_followed.setOnClickListener(this);
        // Every gesture step returns true so the button keeps receiving MOVE and UP after DOWN. A
        // negative Y means the finger has moved above the button's top edge. That position
        // switches the hint to release-to-cancel and makes UP discard the recording instead of
        // sending it.
        buttonPressToSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        recordingHint.setText(event.getY() < 0 ? R.string.chat_release_to_cancel : R.string.chat_move_up_to_cancel);
                        return true;
                    case MotionEvent.ACTION_UP:
                        stopRecording(event.getY() >= 0);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording(false);
                        return true;
                }
                return false;
            }
        });
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty. Send and More are kept mutually exclusive
                // in the same slot.
                boolean empty = TextUtils.isEmpty(s.toString().trim());
                buttonSend.setVisibility(empty ? View.GONE : View.VISIBLE);
                btnMore.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads older history rather than fetching anything new.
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
                // The More button shares the `more` panel with the emoji grid. If the panel is
                // open showing buttons, it closes. If it shows emoji (btnContainer GONE),
                // buttonsShown is false, so showEmoji(false) hides it and the next line reopens it
                // with buttons.
                boolean buttonsShown = more.getVisibility() == View.VISIBLE && btnContainer.getVisibility() == View.VISIBLE;
                showEmoji(false);
                more.setVisibility(buttonsShown ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_emoticons_normal:
                showEmoji(true);
                break;
            case R.id.iv_emoticons_checked:
                showEmoji(false);
                break;
            case R.id.btn_set_mode_voice:
                setVoiceMode(true);
                break;
            case R.id.btn_set_mode_keyboard:
                setVoiceMode(false);
                break;
            case R.id.btn_location:
                // Closes the panel before the asynchronous location lookup starts.
                more.setVisibility(View.GONE);
                sendLocation();
                break;
            case R.id.tv_followed:
                follow();
                break;
        }
    }

    /**
     * 表情面板：显示时代替“更多”面板的按钮
     */
    private void showEmoji(boolean show) {
        more.setVisibility(show ? View.VISIBLE : View.GONE);
        emojiIconContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        btnContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        iv_emoticons_normal.setVisibility(show ? View.GONE : View.VISIBLE);
        iv_emoticons_checked.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 表情面板里点了表情（EmojiSelectFragment 发出）：插入输入框，每页最后一格删除
     */
    public void onEvent(ClassifySelectEvent event) {
        if ("type_emoji".equals(event.getType()) && emojiIconContainer.getVisibility() == View.VISIBLE) {
            if (event.getPosition() + 1 != event.getEmojiList().size()) {
                EmojiInputHelper.insertEmoji(mEditTextContent, (EmojiItem) event.getGridView().getAdapter().getItem(event.getPosition()));
            } else {
                EmojiInputHelper.deleteEmoji(mEditTextContent);
            }
        }
    }

    /**
     * 按住说话与键盘输入之间切换
     */
    private void setVoiceMode(boolean voice) {
        showEmoji(false);
        boolean hasText = !TextUtils.isEmpty(mEditTextContent.getText().toString().trim());
        edittext_layout.setVisibility(voice ? View.GONE : View.VISIBLE);
        buttonPressToSpeak.setVisibility(voice ? View.VISIBLE : View.GONE);
        buttonSetModeVoice.setVisibility(voice ? View.GONE : View.VISIBLE);
        buttonSetModeKeyboard.setVisibility(voice ? View.VISIBLE : View.GONE);
        buttonSend.setVisibility(!voice && hasText ? View.VISIBLE : View.GONE);
        btnMore.setVisibility(!voice && hasText ? View.GONE : View.VISIBLE);
    }

    /**
     * 按下时用 MediaRecorder 录音
     */
    private void startRecording() {
        // The file name combines the peer id and the current time in milliseconds, so each
        // recording gets a new file in the SDK's voice directory.
        voiceFile = new File(PathUtil.getInstance().getVoicePath(), toUid + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, R.string.chat_record_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Timing starts only after start() succeeds.
        recordStart = SystemClock.elapsedRealtime();
        recordingHint.setText(R.string.chat_move_up_to_cancel);
        recordingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 松开时停止录音；send 为 false（上滑取消）或不足一秒时不发送
     */
    private void stopRecording(boolean send) {
        // Null means no recording is in progress, for example when startup failed or onStop runs
        // while idle.
        if (recorder == null) {
            return;
        }
        recordingContainer.setVisibility(View.GONE);
        // Integer division truncates the duration: 1900 ms gives 1 second and is sent, while 900
        // ms gives 0 and is discarded.
        int length = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured. That
            // case is treated as a failed recording, not a crash.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        // The recorder is released and cleared on every path, so the next press creates a fresh
        // one.
        recorder.release();
        recorder = null;
        // Cancelled, failed and too-short recordings all delete the file. The too-short toast
        // appears only when the user meant to send.
        if (!send || !recorded || length < 1) {
            if (send) {
                Toast.makeText(this, R.string.chat_record_too_short, Toast.LENGTH_SHORT).show();
            }
            voiceFile.delete();
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new VoiceMessageBody(voiceFile, length));
        send(message);
    }

    /**
     * 发送百度定位给出的位置
     */
    private void sendLocation() {
        // Each tap creates its own LocationClient, and the callback stops it whether or not a
        // position was found.
        final LocationClient client = new LocationClient(getApplicationContext());
        LocationHelper.getInstance().getLocation(client, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                client.stop();
                // Double.MIN_VALUE as latitude is treated as the no-fix marker, and nothing is
                // sent.
                if (entity.getLatitude() == Double.MIN_VALUE) {
                    Toast.makeText(ChatActivity.this, R.string.chat_location_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
                message.addBody(new LocationMessageBody(entity.getAddress(), entity.getLatitude(), entity.getLongitude()));
                send(message);
            }
        });
    }

    /**
     * 还没关注对方时在顶部提示关注
     */
    private void loadRelation() {
        // The request parses toUid as an int, so it is skipped when the user is logged out or when
        // the uid is empty or non-numeric.
        if (!MyApplication.getInstance().isLogin() || TextUtils.isEmpty(toUid) || !TextUtils.isDigitsOnly(toUid)) {
            return;
        }
        new EntityRequest<ResultUserCheckRelationEntity>().checkRelation(Integer.parseInt(toUid), new ResponseCallback<ResultUserCheckRelationEntity>() {
            @Override
            public void onResponse(ResultUserCheckRelationEntity response) {
                // The prompt is shown only when the request succeeded (ret 0) and the reported
                // relation is 0.
                if (response.getRet() == 0 && response.getData() == 0) {
                    ll_follow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 关注对方（同个人主页的关注请求）
     */
    private void follow() {
        new EntityRequest<SimpleReplyEntity>().followUser(toUid, 1, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onResponse(SimpleReplyEntity response) {
                // On success the prompt disappears. Otherwise the server's text is shown.
                if (response.getRet() == 0) {
                    ll_follow.setVisibility(View.GONE);
                } else {
                    Toast.makeText(ChatActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发送文字消息
     */
    private void sendText(String text) {
        // Blank or whitespace-only text is never sent, and the input is left as it was.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        // The field is cleared before sending, so the watcher immediately hides Send and shows
        // More again.
        mEditTextContent.setText("");
        send(message);
    }

    /**
     * 发给对方，消息里带上双方的昵称和头像供会话列表显示
     */
    private void send(EMMessage message) {
        // Each outgoing message carries both parties' names and avatars as attributes, read back
        // as fheadimg by ChatListAdapter. The + "" turns null values into the string "null".
        message.setReceipt(toUid);
        message.setAttribute("from", MyApplication.getInstance().getUserName() + "");
        message.setAttribute("fheadimg", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
        message.setAttribute("to", nickname + "");
        message.setAttribute("theadimg", headImage + "");
        message.setMsgTime(System.currentTimeMillis());
        // SDK callbacks can arrive off the main thread, so refreshMessages and the error toast
        // post their UI work to the UI thread. Both outcomes refresh the list so the message's
        // status is redrawn.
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
        // Loads only when the database holds more than is in memory and at least one message is
        // loaded, because the oldest loaded message's id is the anchor. Up to PAGE_SIZE messages
        // before it are loaded.
        if (conversation.getAllMsgCount() > messages.size() && messages.size() > 0) {
            conversation.loadMoreMsgFromDB(messages.get(0).getMsgId(), PAGE_SIZE);
            adapter.notifyDataSetChanged();
        }
        // The spinner is stopped on every path, including when there is nothing older.
        swiperefreshlayout.setRefreshing(false);
    }

    private void refreshMessages() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Full redraw followed by a jump to the newest message. It is used after sending
                // and after receiving.
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    private void scrollToBottom() {
        // Guards the empty conversation, where the last index would be -1.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 收到对方的新消息
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only new-message events are handled, and only those from this peer. Messages from anyone
        // else leave this screen unchanged.
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            EMMessage message = (EMMessage) event.getData();
            if (toUid.equals(message.getFrom())) {
                // Messages arriving while the chat is open are marked read at once.
                conversation.markAllMessagesAsRead();
                refreshMessages();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从聊天设置回来时拉黑、移出黑名单已生效
        ll_black.setVisibility(EMContactManager.getInstance().getBlackListUsernames().contains(toUid)
                ? View.VISIBLE : View.GONE);
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        // Leaving the screen mid-recording discards the audio instead of sending it.
        stopRecording(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
