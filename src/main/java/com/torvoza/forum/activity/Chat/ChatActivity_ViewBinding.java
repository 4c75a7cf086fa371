/*
 * Connects the views of a ChatActivity layout to that activity's fields and later clears them. The
 * constructor looks up each view by resource id inside source and assigns it to the matching
 * field. unbind sets every one of those fields back to null and drops its reference to the
 * activity. The calls run in that order, once each: unbind after construction, and a second unbind
 * throws. Until unbind runs, the binding holds the activity.
 */
package com.torvoza.forum.activity.Chat;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.KeyBoardChangeLinearLayout;
import com.torvoza.forum.wedgit.PasteEditText;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    protected T target;

    /**
     * Each findRequiredViewAsType call throws IllegalStateException if the id is absent from
     * source or the view is not of the given class; the quoted field text only names the field in
     * that message. One missing or retyped view stops the whole binding, and fields assigned
     * before it keep their views.
     */
    public ChatActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.imv_finish = Utils.findRequiredViewAsType(source, R.id.imv_finish, "field 'imv_finish'", ImageView.class);
        target.btn_more_detail = Utils.findRequiredViewAsType(source, R.id.btn_more_detail, "field 'btn_more_detail'", ImageButton.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recordingContainer = Utils.findRequiredViewAsType(source, R.id.recording_container, "field 'recordingContainer'", RelativeLayout.class);
        target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
        target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
        // Field names do not always follow the ids: mEditTextContent comes from et_sendmessage,
        // and below expressionViewpager comes from vPager, emojiIconContainer from
        // ll_face_container and btnContainer from ll_btn_container, so renaming either side means
        // checking both.
        target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", PasteEditText.class);
        target.buttonSetModeKeyboard = Utils.findRequiredViewAsType(source, R.id.btn_set_mode_keyboard, "field 'buttonSetModeKeyboard'", Button.class);
        target.edittext_layout = Utils.findRequiredViewAsType(source, R.id.edittext_layout, "field 'edittext_layout'", RelativeLayout.class);
        target.buttonSetModeVoice = Utils.findRequiredViewAsType(source, R.id.btn_set_mode_voice, "field 'buttonSetModeVoice'", Button.class);
        target.buttonSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'buttonSend'", Button.class);
        // The view is cast to LinearLayout, so the layout element with id btn_press_to_speak must
        // be a LinearLayout or a subclass of it.
        target.buttonPressToSpeak = Utils.findRequiredViewAsType(source, R.id.btn_press_to_speak, "field 'buttonPressToSpeak'", LinearLayout.class);
        target.expressionViewpager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'expressionViewpager'", ViewPager.class);
        // CircleIndicator here, PasteEditText above and KeyBoardChangeLinearLayout at the end are
        // widget classes of the app's wedgit package; the layout must use them or their subclasses
        // for the casts to pass.
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
        target.emojiIconContainer = Utils.findRequiredViewAsType(source, R.id.ll_face_container, "field 'emojiIconContainer'", LinearLayout.class);
        target.btnContainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'btnContainer'", LinearLayout.class);
        target.locationImgview = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'locationImgview'", ImageView.class);
        target.iv_emoticons_normal = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_normal, "field 'iv_emoticons_normal'", ImageView.class);
        target.iv_emoticons_checked = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_checked, "field 'iv_emoticons_checked'", ImageView.class);
        target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", Button.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
        target.voiceCallBtn = Utils.findRequiredViewAsType(source, R.id.btn_voice_call, "field 'voiceCallBtn'", ImageView.class);
        target.videoCallBtn = Utils.findRequiredViewAsType(source, R.id.btn_video_call, "field 'videoCallBtn'", ImageView.class);
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        target.ll_black = Utils.findRequiredViewAsType(source, R.id.ll_black, "field 'll_black'", LinearLayout.class);
        target.tv_no_black = Utils.findRequiredViewAsType(source, R.id.tv_no_black, "field 'tv_no_black'", TextView.class);
        target.tv_blacked = Utils.findRequiredViewAsType(source, R.id.tv_blacked, "field 'tv_blacked'", TextView.class);
        target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
        target.tv_no_follow = Utils.findRequiredViewAsType(source, R.id.tv_no_follow, "field 'tv_no_follow'", TextView.class);
        target.tv_followed = Utils.findRequiredViewAsType(source, R.id.tv_followed, "field 'tv_followed'", TextView.class);
        target.container_voice_call = Utils.findRequiredViewAsType(source, R.id.container_voice_call, "field 'container_voice_call'", LinearLayout.class);
        target.container_video_call = Utils.findRequiredViewAsType(source, R.id.container_video_call, "field 'container_video_call'", LinearLayout.class);
        // The keyboard-aware container is bound last, so a failed lookup on any earlier view
        // leaves it unassigned.
        target.ll_keyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'll_keyboard'", KeyBoardChangeLinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the guard and the clearing below work on one reference.
        T target = this.target;
        // A second unbind finds target null and throws here with a clear message instead of
        // failing on the first field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is cleared here in the same order; a field added to
        // one list must be added to the other.
        target.tool_bar = null;
        target.tv_name = null;
        target.imv_finish = null;
        target.btn_more_detail = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.recordingContainer = null;
        target.micImage = null;
        target.recordingHint = null;
        target.mEditTextContent = null;
        target.buttonSetModeKeyboard = null;
        target.edittext_layout = null;
        target.buttonSetModeVoice = null;
        target.buttonSend = null;
        target.buttonPressToSpeak = null;
        target.expressionViewpager = null;
        target.circleIndicator = null;
        target.emojiIconContainer = null;
        target.btnContainer = null;
        target.locationImgview = null;
        target.iv_emoticons_normal = null;
        target.iv_emoticons_checked = null;
        target.btnMore = null;
        target.more = null;
        target.voiceCallBtn = null;
        target.videoCallBtn = null;
        target.ll_top = null;
        target.ll_black = null;
        target.tv_no_black = null;
        target.tv_blacked = null;
        target.ll_follow = null;
        target.tv_no_follow = null;
        target.tv_followed = null;
        target.container_voice_call = null;
        target.container_video_call = null;
        target.ll_keyboard = null;

        // Dropping the activity reference lets the activity be garbage-collected even while this
        // binding object is still held.
        this.target = null;
    }
}
