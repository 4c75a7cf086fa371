/*
 * Holds the audio and call-record behaviour shared by call screens built on this activity. Apart
 * from audioManager, which onCreate fills, the fields are only read here, so userId, nickname,
 * headImage, isIncoming, state, duration, messageId, soundPool and soundId must be set before
 * playSound or saveCallRecord runs. playSound loops a ring sound, and enableSpeaker and
 * disableSpeaker switch the speakerphone. saveCallRecord writes one local text message describing
 * how the call ended. onDestroy undoes the audio setup and detaches a stored call-state listener.
 */
package com.torvoza.forum.activity.Chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.util.LogUtils;
import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class CallActivity extends AppCompatActivity {
    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected Ringtone ringtone;
    protected int soundId;
    protected boolean isIncoming;
    protected String duration;
    protected String messageId;
    protected String userId = null;
    protected String nickname = null;
    protected String headImage = null;
    /**
     * Starts as CANCED, so a record saved without any later assignment gets the cancelled text
     * from the default branch of saveCallRecord.
     */
    protected CallingState state = CallingState.CANCED;
    protected EMCallStateChangeListener callStateListener;

    /**
     * Outcome of a call; saveCallRecord maps each value except CANCED to its own string resource,
     * and CANCED falls through to the default branch.
     */
    enum CallingState {
        CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other method uses this manager, so it must exist before any of them run; onDestroy
        // calls it without a null check.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the pool also stops any looping stream started by playSound.
        if (soundPool != null)
            soundPool.release();
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();
        // Puts the audio mode and microphone back to normal so the device does not stay in the
        // ringtone or communication mode set by the methods here.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);

        // Skipped when nothing was stored in callStateListener.
        if (callStateListener != null)
            EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
    }


    /**
     * Returns the stream id from SoundPool.play, or -1 if anything in the block throws, for
     * example when soundPool is still null; SoundPool itself reports a failed play as 0. The
     * stream loops until it is stopped or the pool is released, so callers keep the id to stop it.
     */
    protected int playSound() {
        int streamId = -1;
        try {
            float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            float volumnRatio = volumnCurrent / audioMaxVolumn;

            // Mode and speaker state are set before play so the loop starts under ringtone
            // routing.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
            streamId = soundPool.play(soundId, // 声音资源
                    0.3f, // 左声道
                    0.3f, // 右声道
                    1, // 优先级，0最低
                    -1, // 循环次数，0是不循环，-1是永远循环
                    1); // 回放速度，该值在0.5-2.0之间，1为正常速度
        } catch (Exception e) {
        }
        return streamId;
    }

    /**
     * Turns the speakerphone on and sets communication mode; a null audioManager ends in the catch
     * and is only printed.
     */
    protected void enableSpeaker() {
        try {
            if (!audioManager.isSpeakerphoneOn())
                audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);// 设置声音模式
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the speakerphone off; communication mode is set either way, and a null audioManager is
     * skipped.
     */
    protected void disableSpeaker() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn())
                    audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);// 设置声音模式
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the record from the local user's side: an outgoing call becomes a sent message
     * addressed to userId, an incoming one a received message from userId, and the from/to and
     * head-image attributes swap accordingly. Values are concatenated with an empty string, so a
     * null nickname or headImage is stored as the text null.
     */
    protected void saveCallRecord(int callType) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = null;
        if (!isIncoming) {
            LogUtils.logWarning("saveCallRecord", "打出去的通话");
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setReceipt(userId);
            message.setAttribute("from", MyApplication.getInstance().getUserName() + "");
            message.setAttribute("fheadimg", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
            message.setAttribute("theadimg", headImage + "");
            message.setAttribute("to", nickname + "");
        } else {// 如果是打入的call
            LogUtils.logWarning("saveCallRecord", "接收到电话");
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(userId);
            message.setAttribute("from", nickname + "");
            message.setAttribute("fheadimg", headImage + "");
            message.setAttribute("theadimg", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
            message.setAttribute("to", MyApplication.getInstance().getUserName() + "");
        }
        LogUtils.logWarning("saveCallRecord", "userID=>" + userId + "--nickname==>" + nickname + "--headImage" + headImage);
        String st1 = getResources().getString(R.string.call_duration);
        String st2 = getResources().getString(R.string.Refused);
        String st3 = getResources().getString(R.string.The_other_party_has_refused_to);
        String st4 = getResources().getString(R.string.The_other_is_not_online);
        String st5 = getResources().getString(R.string.The_other_is_on_the_phone);
        String st6 = getResources().getString(R.string.The_other_party_did_not_answer);
        String st7 = getResources().getString(R.string.did_not_answer);
        String st8 = getResources().getString(R.string.Has_been_cancelled);

        // For example, state NORMAL with duration 03:25 gives the call_duration text followed
        // directly by 03:25, with no separator added.
        switch (state) {
            case NORMAL:
                body = new TextMessageBody(st1 + duration);
                break;
            case REFUESD:
                body = new TextMessageBody(st2);
                break;
            case BEREFUESD:
                body = new TextMessageBody(st3);
                break;
            case OFFLINE:
                body = new TextMessageBody(st4);
                break;
            case BUSY:
                body = new TextMessageBody(st5);
                break;
            case NORESPONSE:
                body = new TextMessageBody(st6);
                break;
            case UNANSWERED:
                body = new TextMessageBody(st7);
                break;
            default:
                body = new TextMessageBody(st8);
                break;
        }

        // 设置自定义属性，标注这条消息是通话消息(语音或视频消息)
        if (callType == 0) {// 如果是语音电话, 则设置属性"is_voice_call"为true, 否则设置属性"is_video_call"为true
            message.setAttribute("is_voice_call", true);
        } else {
            message.setAttribute("is_video_call", true);
        }
        message.addBody(body);
        // The record takes messageId as its id, so messageId must be set before this call.
        message.setMsgId(messageId);
        EMChatManager.getInstance().saveMessage(message, false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
