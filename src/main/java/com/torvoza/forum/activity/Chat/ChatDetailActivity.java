/*
 * Shows a chat partner's detail screen, taking the partner's avatar URL and id from the "headimg"
 * and "uid" intent extras. From it the user can open the partner's home page, report them, add or
 * remove them from the blacklist, or clear the local conversation. The visibility of imv_open is
 * the screen's only record of blacklist state. It is first set from the chat SDK's local blacklist
 * through the handler, then flipped by the server callbacks, and onClick reads it to choose
 * between adding and removing. Each blacklist change goes to the server through BlacklistApi first
 * and is copied into EMContactManager's local list only when the server answers ret 0.
 */
package com.torvoza.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.chat.Chat_BadManEntity;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_chatdetail_title)
    TextView tv_chatdetail_title;
    @BindView(R.id.civ_headimg)
    SimpleDraweeView civ_headimg;
    @BindView(R.id.rel_home)
    RelativeLayout rel_home;
    @BindView(R.id.rel_jubao)
    RelativeLayout rel_jubao;
    @BindView(R.id.rel_black)
    RelativeLayout rel_black;
    @BindView(R.id.rel_clear)
    RelativeLayout rel_clear;
    @BindView(R.id.imv_open)
    ImageView imv_open;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.ll_chatdetail)
    View ll_chatdetail;

    /**
     * Both values are replaced by intent extras in initData; the empty defaults only hold until
     * then.
     */
    private String headImageUrl = "";
    private String targetUid = "";
    private ProgressDialog progressDialog;
    /**
     * Created in initData and shared by the add and remove paths; each of those methods recreates
     * it if it is null.
     */
    private BlacklistApi<Chat_BadManEntity> apiRequest;
    /**
     * Message 1 marks the target as blacklisted by showing imv_open and hiding imv_close; other
     * message codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imv_open.setVisibility(View.VISIBLE);
                    imv_close.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it; every later visibility call depends on those fields.
        setContentView(R.layout.activity_chatdetail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        headImageUrl = getIntent().getStringExtra("headimg");
        targetUid = getIntent().getStringExtra("uid");
        //targetUid为管理员时 不显示清空和黑名单
        if (targetUid.equals(getResources().getString(R.string.hxadmin_uid))) {
            rel_clear.setVisibility(View.GONE);
            rel_black.setVisibility(View.GONE);
        } else {
            rel_clear.setVisibility(View.VISIBLE);
            rel_black.setVisibility(View.VISIBLE);
        }

        // One dialog serves both blacklist operations; each onBefore sets its own message before
        // showing it. Style 0 is the spinner style.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage("\u6b63\u5728\u5173\u6ce8...");
        initHeader();
        setClickListeners();
        // Must run after targetUid is assigned, because it compares each blacklisted name against
        // it.
        clearCurrentActivity();
        apiRequest = new BlacklistApi<>();

    }

    /**
     * Scans the SDK's locally held blacklist and stops at the first match. The icon switch is
     * posted to the handler, so it happens on a later pass of the main loop rather than inline.
     * With no match, the icons keep whatever state the layout gives them.
     */
    private void clearCurrentActivity() {
        EMContactManager contactManager = EMContactManager.getInstance();
        List<String> blackUids = contactManager.getBlackListUsernames();
        for (int i = 0; i < blackUids.size(); i++) {
            if (targetUid.equals(blackUids.get(i))) {
                handler.sendEmptyMessage(1);
                break;
            }
        }
    }

    private void initHeader() {
        tv_chatdetail_title.setText("\u804a\u5929\u8be6\u60c5");
        civ_headimg.setImageURI(Uri.parse("" + headImageUrl));
    }

    private void setClickListeners() {
        rl_finish.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_jubao.setOnClickListener(this);
        rel_black.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rel_home:
                // Both the home-page row and the report row send a user who is not logged in to
                // LoginActivity instead.
                if (MyApplication.getInstance().isLogin()) {
                    Intent mIntent = new Intent(ChatDetailActivity.this, PersonHomeActivity.class);
                    mIntent.putExtra("uid", targetUid + "");
                    startActivity(mIntent);
                } else {
                    Intent intent = new Intent(ChatDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel_jubao:
                try {
                    if (MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(ChatDetailActivity.this, ReportActivity.class);
                        // targetUid must parse as an int. For an id such as "abc", Integer.valueOf
                        // throws, the catch below only prints the trace, and no screen opens.
                        intent.putExtra("user_id", Integer.valueOf(targetUid));
                        intent.putExtra("belong_type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ChatDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rel_black:
                // imv_open is visible only while the target is treated as blacklisted, so that
                // state decides whether the click removes or adds.
                if (imv_open.getVisibility() == View.VISIBLE) {
                    //移出黑名单
                    removeFromBlacklist(targetUid);
                } else {
                    //加入黑名单
                    addToBlacklist(targetUid);
                }
                break;
            case R.id.rel_clear:
                showClearHistoryDialog();
                break;
        }
    }

    /**
     * 把当前用户加入黑名单
     */
    private void addToBlacklist(final String username) {
        // Both messages are resolved before the request so the callback can use them when the
        // result arrives.
        final String st = getResources().getString(R.string.Move_into_blacklist_success);
        final String st2 = getResources().getString(R.string.Move_into_blacklist_failure);
        if (apiRequest == null)
            apiRequest = new BlacklistApi<>();
        // The add path passes "0" and removeFromBlacklist passes "1"; the outcome comes back
        // through the callback methods below.
        apiRequest.changeBlacklist("0", username, new ResponseCallback() {

            @Override
            public void onResponse(Object o) {
                handleBlacklistResult((Chat_BadManEntity) o);
            }

            @Override
            public void onBefore(Request httpRequest) {
                super.onBefore(httpRequest);
                // Any exception while showing the dialog is only logged; the request still
                // proceeds.
                try {
                    progressDialog.setMessage("\u6b63\u5728\u52a0\u5165\u9ed1\u540d\u5355...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A network error only dismisses the dialog; the icons keep their previous state.
            @Override
            public void onError(Request httpRequest, Exception e) {
                super.onError(httpRequest, e);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Hands the entity to the base callback, then acts only on ret 0. Any other ret shows
            // the server's text and leaves the icons unchanged. If the local SDK add throws
            // EaseMobException after the server succeeded, the icons revert to not-blacklisted and
            // st2 is shown.
            public void handleBlacklistResult(Chat_BadManEntity entity) {
                super.onResponse(entity);
                if (entity.getRet() == 0) {
                    try {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EMContactManager.getInstance().addUserToBlackList(username, false);
                        imv_open.setVisibility(View.VISIBLE);
                        imv_close.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatDetailActivity.this, st, Toast.LENGTH_LONG).show();
                    } catch (EaseMobException e1) {
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        e1.printStackTrace();
                        Toast.makeText(ChatDetailActivity.this, st2, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, entity.getText() + "", Toast.LENGTH_SHORT).show();
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * 把当前用户移除黑名单
     */
    private void removeFromBlacklist(final String uid) {
        // Mirrors addToBlacklist, but with the "1" operation code and fixed toast strings.
        if (apiRequest == null)
            apiRequest = new BlacklistApi<>();
        apiRequest.changeBlacklist("1", uid, new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                handleBlacklistResult((Chat_BadManEntity) o);
            }

            @Override
            public void onBefore(Request httpRequest) {
                super.onBefore(httpRequest);
                try {
                    progressDialog.setMessage("\u6b63\u5728\u79fb\u51fa\u9ed1\u540d\u5355...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request httpRequest, Exception e) {
                super.onError(httpRequest, e);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Unlike the add path, the dialog is dismissed before ret is checked. A non-zero ret
            // shows the server's text and returns without touching the local list or the icons.
            public void handleBlacklistResult(Chat_BadManEntity entity) {
                super.onResponse(entity);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText() + "", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    EMContactManager.getInstance().deleteUserFromBlackList(uid);
                    imv_open.setVisibility(View.INVISIBLE);
                    imv_close.setVisibility(View.VISIBLE);
                    Toast.makeText(ChatDetailActivity.this, "\u79fb\u51fa\u9ed1\u540d\u5355\u6210\u529f", Toast.LENGTH_LONG).show();
                } catch (EaseMobException e1) {
                    e1.printStackTrace();
                    // The local removal failed, so the icons are restored to the blacklisted state
                    // and a failure toast is shown, posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            imv_open.setVisibility(View.VISIBLE);
                            imv_close.setVisibility(View.INVISIBLE);
                            Toast.makeText(ChatDetailActivity.this, "\u79fb\u51fa\u9ed1\u540d\u5355\u5931\u8d25", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });
    }

    /**
     * Only the OK button clears the conversation; Cancel or a touch outside the dialog just
     * dismisses it.
     */
    private void showClearHistoryDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showInfo("\u662f\u5426\u786e\u5b9a\u6e05\u7a7a\u8bb0\u5f55?", context.getString(R.string.sure), context.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks EMChatManager to clear the conversation keyed by targetUid; neither
                // blacklist is touched.
                EMChatManager.getInstance().clearConversation(targetUid);
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Back behaves the same as the rl_finish row.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
