/*
 * A bottom sheet of actions for one list item: manage, copy, blacklist the author, delete, report
 * and cancel, each carried out by the dialog itself. The constructor takes the item id, the
 * author's id and name, the text to copy and a PaiDataSource, and keeps the list that source
 * returns in items. The blacklist and delete paths remove matching entries from that list and then
 * call dataSource.refreshData(). Requests go through BlacklistApi and ApiRequest2 with
 * ResponseCallback hooks, and both share one ProgressDialog. Which rows are shown depends on
 * whether the author is the logged-in user and whether that user is an admin.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.adapter.PaiDataSource;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.chat.Chat_BadManEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiItemWrapper;
import com.torvoza.forum.util.UiUtil;
import com.easemob.chat.EMContactManager;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiItemActionDialog extends Dialog implements View.OnClickListener {
    private LinearLayout rootLayout;
    private Context context;

    private LinearLayout managerItem;
    private LinearLayout copyItem;
    private LinearLayout blacklistItem;
    private LinearLayout deleteItem;
    private LinearLayout reportItem;
    private LinearLayout cancelItem;

    /**
     * The id of the item being acted on. It is used in the manage link, the report extras and the
     * delete request.
     */
    private int itemId;
    /**
     * The author's user id. It is compared with the logged-in uid to choose the visible rows, to
     * guard blacklist and report, and to match entries to remove.
     */
    private int userId;
    private String userName;

    private String copyText;

    private ProgressDialog progressDialog;

    private BlacklistApi blacklistApi;
    private ApiRequest2 apiRequest;

    private PaiDataSource dataSource;
    /**
     * This is the list dataSource.getDataList() returned at construction. Entries are removed from
     * it in place before refreshData is called.
     */
    private List<PaiItemWrapper> items;

    public PaiItemActionDialog(Context context, int itemId, int userId, String userName, String copyText, PaiDataSource dataSource) {
        super(context, R.style.DialogTheme);

        this.context = context;
        this.itemId = itemId;
        this.userId = userId;
        this.userName = userName;
        this.copyText = copyText;
        this.dataSource = dataSource;
        items = dataSource.getDataList();

        // The delete client is created here, while BlacklistApi is created only on the first
        // blacklist request.
        apiRequest = new ApiRequest2();

        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(rootLayout);

        // 获取Dialog所在窗体的参数对象，并设置Dialog的显示在屏幕底部，宽度占满屏幕宽度
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(UiUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Dialog可取消
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        // The rows are chosen once, when the dialog is built; a later login, logout or admin
        // change does not re-run this.
        boolean isMe = (userId == MyApplication.getInstance().getUid());

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This message is meant for blacklisting. deleteReply replaces it with its own message
        // before showing the spinner.
        progressDialog.setMessage("正在加入黑名单...");

        managerItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_manager);
        copyItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_copy);
        blacklistItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_blacklist);
        deleteItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_delete);
        reportItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_report);
        cancelItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_cancel);

        managerItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        blacklistItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);

        // Your own items can be deleted but not blacklisted or reported; other users' items can be
        // blacklisted or reported but not deleted.
        if (isMe) {
            blacklistItem.setVisibility(View.GONE);
            reportItem.setVisibility(View.GONE);
        } else {
            deleteItem.setVisibility(View.GONE);
        }

        // The manage row is shown only to admins. The explicit VISIBLE branch shows it whatever
        // the layout's default visibility is.
        if (!MyApplication.getInstance().getIsAdmin()) {
            managerItem.setVisibility(View.GONE);
        } else {
            managerItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 管理
            case R.id.pai_item_manager:
                // For example, itemId 42 gives MANAGE_URL + "?id=42", which WebviewActivity
                // receives through the "url" extra.
                String manageLink = ApiConfig.MANAGE_URL + "?id=" + itemId;
                Intent managerIntent = new Intent(context, WebviewActivity.class);
                managerIntent.putExtra("url", manageLink);
                context.startActivity(managerIntent);
                dismiss();
                break;
            // 复制
            case R.id.pai_item_copy:
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets copyText from the constructor, followed by the same toast and
                // dismissal as CopyTextDialog.
                ClipData myClip = ClipData.newPlainText("onItemLongClick", copyText);
                clip.setPrimaryClip(myClip);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            // 加入黑名单
            case R.id.pai_item_blacklist:
                /************************** 判断是否登录 ************************/
                if (!MyApplication.getInstance().isLogin()) {
                    // When no one is logged in, the user is sent to the login screen and nothing
                    // is blacklisted.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    this.dismiss();
                    return;
                }

                // 判断是否是自己
                if (userId == MyApplication.getInstance().getUid()) {
                    // The uid is checked again at click time, because the rows were chosen against
                    // the uid at construction.
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }

                // Nothing is blacklisted until OK is tapped in this confirmation; cancelling it
                // leaves the list untouched.
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                confirmDialog.setTexts("确定要将 " + userName + " 加入黑名单？",
                        "加入黑名单，你将不再收到对方的私信和聊天信息，并且你不会在" + UiUtil.getString(R.string.pai_name) + "看到对方的动态");
                confirmDialog.setButtons("确定", "取消", new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The request runs asynchronously. The local entries below are removed at
                        // once without waiting for its result.
                        addToBlacklist(String.valueOf(userId));

                        // The loop walks backwards so that removing index i does not shift entries
                        // it has not visited yet. Only entries of type 0 or 1 are checked, matched
                        // on the author's user_id. For example, with types [0, 2, 1], every author
                        // 7, and userId 7, indices 2 and 0 are removed and the type-2 entry stays.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if ((items.get(i).getType() == 0 || items.get(i).getType() == 1) && items.get(i).getEntity().getUser_id() == userId) {
                                items.remove(i);
                            }
                        }

                        dataSource.refreshData();
                        // ConfirmDialog2 does not close itself on OK, so it is dismissed here.
                        confirmDialog.dismiss();
                    }
                });
                // The action sheet closes before the confirmation opens, so only one dialog is on
                // screen.
                dismiss();
                confirmDialog.show();
                break;
            // 删除
            case R.id.pai_item_delete:
                // The sheet closes first, then itemId is sent as the id of the item to delete.
                dismiss();
                deleteReply(itemId);
                break;
            // 举报
            case R.id.pai_item_report:
                dismiss();
                // The sheet is dismissed before the login and self checks, so every outcome leaves
                // it closed.
                if (!MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if (userId == MyApplication.getInstance().getUid()) {
                    Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, ReportActivity.class);
                    // The report screen gets the author's id, the item id as belong_id, and fixed
                    // belong_type and type values.
                    intent.putExtra("user_id", userId);
                    intent.putExtra("belong_type", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("belong_id", itemId);
                    context.startActivity(intent);
                }
                break;
            // 取消
            case R.id.pai_item_cancel:
                this.dismiss();
                break;
        }
    }

    /*************************************************************************************************
     * 加入黑名单
     **************************************************************************************************/
    private void addToBlacklist(final String targetId) {
        // The API client is created on first use and reused for later blacklist requests.
        if (blacklistApi == null)
            blacklistApi = new BlacklistApi();

        // onBefore shows the spinner and onAfter hides it if it is still showing; onError and
        // onResponse report the outcome with a toast.
        blacklistApi.addBlacklist("0", targetId, new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Exceptions from the spinner or toasts are printed and swallowed in every hook of
                // this callback, so none escapes it.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Chat_BadManEntity chat_badManEntity) {
                super.onResponse(chat_badManEntity);
                try {
                    // The code treats ret 0 as success and then also adds the user to the
                    // EMContactManager blacklist. Any other ret shows the server's text instead.
                    if (chat_badManEntity.getRet() == 0) {
                        EMContactManager.getInstance().addUserToBlackList(targetId, false);
                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "" + chat_badManEntity.getText(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*************************************************************************************************
     * 删除
     **************************************************************************************************/
    private void deleteReply(final int rid) {
        // Unlike in addToBlacklist, onAfter here does not hide the spinner, so onError and
        // onResponse each dismiss it themselves.
        apiRequest.deleteItem(rid, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // This replaces the blacklist message set in initViews, and the shared dialog
                // keeps the new text afterwards.
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "网络错误，删除失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(SimpleReplyEntity entity) {
                super.onResponse(entity);

                progressDialog.dismiss();
                // On ret 0, entries of type 0 or 1 whose entity id equals rid are removed and the
                // data source is refreshed. Otherwise the server's text is shown as a toast.
                if (entity.getRet() == 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if ((items.get(i).getType() == 0 || items.get(i).getType() == 1) && items.get(i).getEntity().getId() == rid) {
                            items.remove(i);
                        }
                    }

                    dataSource.refreshData();
                } else {
                    String text = entity.getText();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
