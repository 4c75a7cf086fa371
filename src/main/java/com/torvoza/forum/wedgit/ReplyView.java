/*
 * A comment input dialog shown as a DialogFragment at the bottom of the screen. The show methods
 * store the target (list position, post id, the comment and user being answered, type and window
 * token) in fields, and onCreateDialog builds the dialog from them. Pressing send posts the
 * trimmed text to the reply API. On success it builds a reply record from the response and the
 * current user, hands it to onReplied, hides the keyboard and closes. onReplied posts a ReplyEvent
 * by default and is the hook subclasses override. Every target field except the token survives
 * recreation through saved state.
 */
package com.torvoza.forum.wedgit;

import android.app.Dialog;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.SimpleReplyEntity;
import com.torvoza.forum.event.ReplyEvent;
import com.torvoza.forum.request.ApiRequest2;

/**
 * 列表中的评论输入框：评论拍拍或回复某条评论，成功后发出 ReplyEvent 由列表插入这条评论
 */
public class ReplyView extends DialogFragment {
    /**
     * Index of the list item being commented on; used only in the ReplyEvent.
     */
    private int position;
    /**
     * Id of the post being commented on, sent as the first argument of the reply request.
     */
    private int sideId;
    /**
     * 0 means a comment on the post itself; a non-zero value is the comment being answered.
     */
    private int replyId;
    private int replyUserId;
    private String replyNickname = "";
    private int type;
    /**
     * Window token used only to hide the keyboard. It is not saved, so after recreation the
     * keyboard is not hidden by this code.
     */
    private IBinder token;

    /** 评论拍拍 */
    public void showReply(FragmentManager fragmentManager, int position, int sideId, int type, IBinder token) {
        showReplyTo(fragmentManager, position, sideId, 0, 0, "", type, token);
    }

    /** 回复评论 */
    public void showReplyTo(FragmentManager fragmentManager, int position, int sideId, int replyId, int replyUserId,
                            String replyNickname, int type, IBinder token) {
        this.position = position;
        this.sideId = sideId;
        this.replyId = replyId;
        this.replyUserId = replyUserId;
        // A null nickname is stored as empty, so the hint check and saved state see one consistent
        // empty value.
        this.replyNickname = replyNickname == null ? "" : replyNickname;
        this.type = type;
        this.token = token;
        // The fields are set before show because the dialog is built later from them.
        show(fragmentManager, "reply");
    }

    public void showReplyDialog(FragmentManager fragmentManager, int position, int sideId, int type, IBinder token) {
        showReply(fragmentManager, position, sideId, type, token);
    }

    public void showReplyDialog(FragmentManager fragmentManager, int position, int sideId, int replyId, int replyUserId,
                                String replyNickname, int type, IBinder token) {
        showReplyTo(fragmentManager, position, sideId, replyId, replyUserId, replyNickname, type, token);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreateDialog when the fragment is recreated.
        outState.putInt("position", position);
        outState.putInt("sideId", sideId);
        outState.putInt("replyId", replyId);
        outState.putInt("replyUserId", replyUserId);
        outState.putString("replyNickname", replyNickname);
        outState.putInt("type", type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment starts with default fields, so they are restored here before the
        // dialog is built.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            sideId = savedInstanceState.getInt("sideId");
            replyId = savedInstanceState.getInt("replyId");
            replyUserId = savedInstanceState.getInt("replyUserId");
            // Falls back to empty when the key is missing or its value is null.
            replyNickname = savedInstanceState.getString("replyNickname", "");
            type = savedInstanceState.getInt("type");
        }
        // Uses getActivity(), so this runs only while the fragment is attached, which holds during
        // onCreateDialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reply);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        final EditText editText = (EditText) dialog.findViewById(R.id.et_reply);
        final Button sendButton = (Button) dialog.findViewById(R.id.btn_send);
        // Only replies to a comment carry a nickname, so only they change the hint, to 回复
        // <nickname>:.
        if (!TextUtils.isEmpty(replyNickname)) {
            editText.setHint("回复 " + replyNickname + ":");
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means whitespace-only input counts as empty and is refused
                // without sending a request.
                final String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays disabled until a response arrives, so a second tap cannot send
                // the same text twice meanwhile.
                sendButton.setEnabled(false);
                new ApiRequest2<SimpleReplyEntity>().replyPai(sideId, replyId, content, 1, new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onResponse(SimpleReplyEntity response) {
                        super.onResponse(response);
                        sendButton.setEnabled(true);
                        // Any ret other than 0 is treated as failure. Its text is shown and the
                        // dialog stays open with the input kept.
                        if (response.getRet() != 0) {
                            // Uses the application instance rather than getActivity(), so the
                            // toast still works if the fragment has detached before the response
                            // arrives.
                            Toast.makeText(MyApplication.getInstance(), "" + response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The reply is assembled locally from the new id in the response, the
                        // logged-in user and the typed text, so the list can show it without
                        // reloading.
                        PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply = new PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity();
                        reply.setId(response.getData().getId());
                        reply.setUser_id(MyApplication.getInstance().getUid());
                        reply.setNickname(MyApplication.getInstance().getUserName());
                        reply.setContent(content);
                        reply.setReply_user_id(replyUserId);
                        // A comment on the post itself gets an empty reply nickname, and
                        // replyUserId is then 0 as well.
                        reply.setReply_nickname(replyId == 0 ? "" : replyNickname);
                        reply.setCreated_at("刚刚");
                        // onReplied runs before dismissal, while the fragment is still attached.
                        onReplied(reply);
                        hideKeyboard();
                        // Allowing state loss lets the dialog close even if the response arrives
                        // after the activity has saved its state.
                        dismissAllowingStateLoss();
                    }
                });
            }
        });
        return dialog;
    }

    /** 评论成功 */
    protected void onReplied(PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity reply) {
        // Default handling posts the reply, with its type and position, on the application's bus
        // so that a list can insert it.
        MyApplication.getBus().post(new ReplyEvent(type, position, reply));
    }

    private void hideKeyboard() {
        // Needs both the token given to the show call and an attached activity; otherwise nothing
        // is hidden.
        if (token != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
