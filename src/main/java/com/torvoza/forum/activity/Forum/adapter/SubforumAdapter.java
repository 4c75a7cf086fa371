/*
 * Lists subforums followed by one trailing footer row that holds a load-more button. The footer is
 * always counted, but it is shown only while loadMoreState is 1. Each row shows logo, name and
 * favorite count, and opens ForumListActivity when tapped. The favorite button sends logged-out
 * users to login. Otherwise a favorited row goes through a ConfirmDialog before unfavoriting,
 * while an unfavorited row is favorited directly. Results reach the owner through the Handler:
 * what 1 after a favorite change, with the position and new state, and what 2 when load more is
 * pressed, which also calls the optional listener.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumListActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.forum.ResultAllForumEntity;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SubforumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: only the last position is the footer and every earlier position is a
     * subforum row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private Handler handler;
    /**
     * Owned by the adapter: addSubforums copies entries in, and clearSubforums empties it.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;
    private LayoutInflater inflater;
    private DataLoader<SimpleReplyEntity> favorRequest;
    private ProgressDialog progressDialog;

    // 1: 显示加载更多, 0: 隐藏
    private int loadMoreState = 0;

    /**
     * The handler receives what 1 after a successful favorite change and what 2 when the load-more
     * button is pressed.
     */
    public SubforumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        subforums = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
        favorRequest = new DataLoader<>();
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType==TYPE_ITEM) {
            View v = inflater.inflate(R.layout.item_child_forum, parent, false);
            holder = new SubforumViewHolder(v);
        } else if (viewType==TYPE_FOOTER) {
            View v = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            holder = new LoadMoreViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding, such as an out-of-range get, is printed and the row keeps
        // whatever it showed before.
        try {
            if(viewHolder instanceof SubforumViewHolder) {
                final SubforumViewHolder holder = (SubforumViewHolder) viewHolder;
                // The footer is always the last position, so a subforum row's position is always
                // below subforums.size().
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);

                // 绑定数据到UI
                holder.logoView.setImageURI(Uri.parse(subforum.getLogo() + ""));
                holder.titleView.setText(subforum.getName() + "");
                holder.favorCountView.setText(subforum.getFavors() + "");
                // While logged out, every row shows the not-favorited image whatever its stored
                // isfavor is.
                if (MyApplication.getInstance().isLogin()) {
                    if (subforum.getIsfavor() == 1) {  // 已收藏
                        holder.favorButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                    } else { // 未被收藏
                        holder.favorButton.setBackgroundResource(R.drawable.selector_plat_collect);
                    }
                } else {  // 未登录
                    holder.favorButton.setBackgroundResource(R.drawable.selector_plat_collect);
                }

                // 点击 收藏按钮
                holder.favorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 判断是否登录
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Only isfavor 1 and 0 are handled; any other value makes the button
                            // do nothing for a logged-in user.
                            if (subforum.getIsfavor() == 1) { // 取消收藏
                                showFavorConfirm(position, 0, holder);
                            } else if (subforum.getIsfavor() == 0) { // 收藏子论坛
                                toggleFavor(position, 1, holder);
                            }
                        }
                    }
                });

                // 点击 item 事件
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String fid = subforum.getFid();
                        String forumTitle = subforum.getName();
                        Intent intent = new Intent(context, ForumListActivity.class);
                        intent.putExtra("fid", fid);
                        intent.putExtra("FNAME", forumTitle);
                        intent.putExtra("from_source_by_allplat", true);
                        // The bind-time position is passed along with the fid, name and default
                        // order.
                        intent.putExtra("f_child_plat_index", position);
                        intent.putExtra("f_default_order", subforum.getDefault_order());
                        context.startActivity(intent);
                    }
                });
            } else if(viewHolder instanceof LoadMoreViewHolder) {
                final LoadMoreViewHolder holder = (LoadMoreViewHolder) viewHolder;
                // Visibility follows the load-more state. A state other than 0 or 1 leaves the
                // footer as it was last bound.
                if(loadMoreState == 1) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends what 2 to the handler first and then calls the listener if one
                            // is set, so both are notified on each press.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            if(listener != null)
                                listener.onLoadMoreClick(holder.loadMoreButton);
                        }
                    });
                } else if(loadMoreState == 0) {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadMoreState(int state) {
        // Refreshes every row because the footer is re-evaluated only on bind.
        loadMoreState = state;
        notifyDataSetChanged();
    }

    // 确认是否取消关注
    private void showFavorConfirm(final int position, final int favorState,final SubforumViewHolder holder) {
        // The cancel button only closes the dialog. The confirm button runs toggleFavor with the
        // given state and then closes it.
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.setTexts("是否取消关注", "确定", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavor(position, favorState, holder);
                dialog.cancel();
            }
        });
    }

    // 收藏或取消收藏
    private void toggleFavor(final int position,
                             final int favorState,
                             final SubforumViewHolder holder) {
        // The shared dialog's message is set before the request, because onBefore only shows it.
        if (favorState == 1) {
            progressDialog.setMessage("正在收藏...");
        } else {
            progressDialog.setMessage("正在取消收藏...");
        }
        // The fid is read from the list when the request starts, using the position captured at
        // bind time.
        final String fid = subforums.get(position).getFid();
        favorRequest.requestSubforumFavor(fid, favorState, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                SimpleReplyEntity entity = (SimpleReplyEntity) response;
                super.onResponse(entity);
                if (entity.getRet() == 0) {
                    // 修改状态
                    subforums.get(position).setIsfavor(favorState);
                    notifyItemChanged(position);
                    // 通知收藏状态变化
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position; // 子论坛列表位置
                    message.arg2 = favorState; // 关注状态
                    handler.sendMessage(message);
                } else {
                    // A failed result keeps the old state and toasts the server's text.
                    String text = entity.getText();
                    Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
                // The button stays disabled while the request is in flight, so repeated taps
                // cannot send duplicate requests. onAfter enables it again.
                holder.favorButton.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
                holder.favorButton.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the subforum count for the footer. For example, 5 subforums give 6 rows,
        // and position 5 is the footer.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position whose next index equals the count. With 6 rows, position 5
        // matches and 0 to 4 are items.
        if(position + 1 == getItemCount()) { // 加载更多
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void addSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        this.subforums.addAll(subforums);
        notifyDataSetChanged();
    }

    /**
     * 更新收藏状态,根据子论坛列表位置
     */
    public void updateFavor(int position, int favorStatus) {
        // The position must index an existing subforum, or ArrayList.get throws. Unlike
        // toggleFavor, this sends no handler message.
        this.subforums.get(position).setIsfavor(favorStatus);
        notifyItemChanged(position);
    }

    // 清空论坛列表
    public void clearSubforums() {
        this.subforums.clear();
        notifyDataSetChanged();
    }

    public interface OnLoadMoreClickListener {
        void onLoadMoreClick(Button button);
    }

    /**
     * Optional. The footer's click handler checks it for null before calling it.
     */
    OnLoadMoreClickListener listener;

    public void setLoadMoreListener(OnLoadMoreClickListener listener) {
        this.listener = listener;
    }

    public class SubforumViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView logoView;
        TextView titleView;
        TextView favorCountView;
        ImageButton favorButton;

        public SubforumViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logoView = (SimpleDraweeView) rootView.findViewById(R.id.img_forum);
            titleView = (TextView) rootView.findViewById(R.id.child_forum_title);
            favorCountView = (TextView) rootView.findViewById(R.id.tv_forum_num);
            favorButton = (ImageButton) rootView.findViewById(R.id.img_btn_follow);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field hides ViewHolder.itemView but is set to the same view in the constructor.
         */
        View itemView;
        Button loadMoreButton;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            loadMoreButton = (Button) itemView.findViewById(R.id.btn_load_more_forum);
        }
    }
}
