/*
 * Shows a list of blacklisted users in a RecyclerView, with one extra footer row at the end, and
 * lets each row's button ask the server to remove that user from the blacklist. The host adds
 * pages through appendItems, empties the list with clearItems and drives the footer through
 * setFooterState. The footer's retry text posts a message back through the Handler given to the
 * constructor. A remove click calls operateBlacklist and shows one shared spinner dialog while the
 * request runs. On a ret of 0 it drops the row locally and also removes the user from the EaseMob
 * contact manager's blacklist.
 */
package com.torvoza.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.chat.Chat_BadManEntity;
import com.torvoza.forum.entity.my.BlackListEntity;
import com.torvoza.forum.request.BlacklistApi;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 黑名单列表
 */

/*
* adapter用于显示黑名单用户，并提供将该用户移出黑名单的方法。
* */
public class BlackListAdapter extends RecyclerView.Adapter {
    Context context;
    List<BlackListEntity.BadMan> badManList;

    /**
     * The context is used to inflate rows, to build the single ProgressDialog that every removal
     * request reuses, and to show toasts.
     */
    public BlackListAdapter(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
        badManList = new ArrayList<>();
        requester = new BlacklistApi<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("\u6b63\u5728\u79fb\u51fa\u9ed1\u540d\u5355...");
    }

    /**
     * These are the view types returned by getItemViewType; only the last adapter position uses
     * FOOTER_ITEM.
     */
    static final int NORMAL_ITEM = 0;
    static final int FOOTER_ITEM = 1;
    /**
     * These are the footer states accepted by setFooterState; bindFooter shows exactly one of the
     * four footer views for each state, and any other value leaves the footer views as they were.
     */
    private static final int PRO_FOOTER = 5;
    private static final int TV_FOOTER_LOADMORE = 6;
    private static final int TV_FOOTER_NOMORE = 7;
    private static final int TV_FOOTER_AGAIN = 8;
    private int footerState = PRO_FOOTER;
    /**
     * This handler receives message 1204 when the retry footer is tapped.
     */
    Handler handler;
    private BlacklistApi<Chat_BadManEntity> requester;
    private ProgressDialog progressDialog;

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index equal to badManList.size(); for example, with 3 users
        // getItemCount is 4 and position 3 is the footer.
        if (position + 1 == getItemCount()) {
            return FOOTER_ITEM;
        } else
            return NORMAL_ITEM;
    }

    public void appendItems(List<BlackListEntity.BadMan> list) {
        // An empty list changes nothing, so the existing rows and the footer are not rebound.
        if (list.size() > 0) {
            int position = badManList.size();
            // When the list was empty a full refresh is used; otherwise only the new range is
            // announced, so 10 existing rows plus 5 new ones notify inserted positions 10 to 14,
            // and the footer moves down to 15.
            if (position == 0) {
                badManList.addAll(list);
                notifyDataSetChanged();
            } else {
                badManList.addAll(badManList.size(), list);
                notifyItemRangeInserted(position, list.size());
            }
        }
    }


    public void setFooterState(int state) {
        this.footerState = state;
        // Only the footer row is rebound, at index getItemCount() - 1, which equals the number of
        // users.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A full refresh rebinds every row, so each remaining row's remove button captures its new
     * position again.
     */
    private void removeItem(int position) {
        badManList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This is always one more than the user count, so even an empty blacklist shows the
        // footer.
        return badManList.size() + 1;
    }

    public void clearItems() {
        // Clearing keeps footerState as it was, leaving the footer as the only row.
        badManList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Only normal rows go through AutoUtils.autoSize; the footer layout is inflated as is.
        if (viewType == NORMAL_ITEM) {
            View root = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(root);
            holder = new ItemViewHolder(root);

        } else {
            holder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // The position indexes badManList directly because the only extra row is the footer,
            // and it comes last.
            final BlackListEntity.BadMan badMan = badManList.get(position);
            //头像
            ((ItemViewHolder) holder).head.setImageURI(Uri.parse(badMan.getAvatar()));
            //昵称
            ((ItemViewHolder) holder).txNickname.setText(badMan.getNickname());
            ((ItemViewHolder) holder).btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id and the row position are captured at bind time; the request
                    // callback later removes the row at that index.
                    removeFromBlacklist(badMan.getUser_id(),position);
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }

    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder fHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case PRO_FOOTER:
                fHolder.proFooter.setVisibility(View.VISIBLE);
                fHolder.tvFooterLoadMore.setVisibility(View.GONE);
                fHolder.tvFooterNomore.setVisibility(View.GONE);
                fHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case TV_FOOTER_LOADMORE:
                fHolder.proFooter.setVisibility(View.GONE);
                fHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                fHolder.tvFooterNomore.setVisibility(View.GONE);
                fHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case TV_FOOTER_NOMORE:
                fHolder.proFooter.setVisibility(View.GONE);
                fHolder.tvFooterLoadMore.setVisibility(View.GONE);
                fHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                fHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case TV_FOOTER_AGAIN:
                fHolder.proFooter.setVisibility(View.GONE);
                fHolder.tvFooterLoadMore.setVisibility(View.GONE);
                fHolder.tvFooterNomore.setVisibility(View.GONE);
                fHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The listener is set again on each bind in this state, replacing any earlier one.
                fHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 通知宿主重新加载
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * 请求服务器将该用户移出黑名单，
     * 成功后从列表中删除该条目，并将其从环信黑名单中移除。
     * */
    private void removeFromBlacklist(final int user_id, final int position) {
        // The request is sent with a fixed uCode of "1" and the user id, turned into a string, in
        // the token argument.
        final String uCode = "1";
        final String token = "" + user_id;
        // onBefore shows the dialog, onResponse passes the result to handleRemoveResult, and
        // onError hides the dialog and shows a toast.
        requester.operateBlacklist(uCode, token, new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onResponse(Chat_BadManEntity response) {
                handleRemoveResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // If an earlier request left the dialog open, it is dismissed before show(), so
                // the one shared dialog is shown for the newest request.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                // A failed request leaves both the row and the EaseMob blacklist unchanged and
                // shows a short fixed toast.
                Toast.makeText(context,"\u51fa\u9519\u5566",Toast.LENGTH_SHORT).show();
            }

            // The dialog is closed before the result is checked, so it goes away both on success
            // and on a non-zero ret.
            public void handleRemoveResult(Chat_BadManEntity response) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                super.onResponse(response);
                Chat_BadManEntity entity = response;
                // A ret of 0 counts as success: the local row is removed first, then the EaseMob
                // blacklist entry. An EaseMobException from that second step is only printed, so
                // the row stays removed even if the EaseMob blacklist still holds the user.
                if (entity.getRet() == 0) {
                    Toast.makeText(context,"\u79fb\u51fa\u6210\u529f",Toast.LENGTH_SHORT).show();
                    removeItem(position);
                    try {
                        EMContactManager.getInstance().deleteUserFromBlackList(user_id + "");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any non-zero ret shows the server's text; the string concatenation turns a
                    // null text into the word "null" instead of throwing.
                    String t = entity.getText();
                    Toast.makeText(context,"" + t,Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Holds one row's avatar, nickname and remove button, which ButterKnife binds from
     * item_black_list.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;

        @BindView(R.id.tx_nickname)
        TextView txNickname;
        @BindView(R.id.btn_remove)
        Button btnRemove;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the footer's four state views plus their LinearLayout container; bindFooter toggles
     * only the four state views.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
