/*
 * Backs the action row of a forum thread's share sheet: each position maps to an action code in
 * itemTypes, and binding a position sets that action's icon, title and tap handler. Some taps act
 * directly: they copy the link, open the admin, login or report screen, or send a collect request.
 * Others pass the choice to the owner's handler as a Message whose what names the action and whose
 * arg1 carries a new state. The listeners read and flip authorOnly, ascending and collectState and
 * redraw their item with notifyItemChanged. forumEntity is updated after a successful collect.
 */
package com.torvoza.forum.wedgit.share.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.forum.ForumShareEntity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumShareAdapter extends RecyclerView.Adapter<ForumShareAdapter.ItemViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private boolean authorOnly = false;         //是否只看楼主
    private boolean ascending = false;          //倒序或者正序
    /**
     * Lists action codes in display order; onBindViewHolder picks icon, title and click behaviour
     * by the code at each position. Codes 0 to 6 are always added, 7 goes first only for admins,
     * and 6 can later be removed and re-added.
     */
    private List<Integer> itemTypes;

    /**
     * Holds the value the next collect request sends: the opposite of the thread's current
     * isCollect, recomputed each time the collect item is bound. Example: isCollect 1 gives 0, a
     * request to uncollect.
     */
    private int collectState = 0;
    private Handler handler;
    private DataLoader<SimpleReplyEntity> collectRequest;
    private ForumShareEntity forumEntity;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView titleView;
        LinearLayout itemLayout;
        View dividerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.dialog_divier);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public ForumShareAdapter(Context context, Handler handler, ForumShareEntity forumEntity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.forumEntity = forumEntity;

        collectRequest = new DataLoader<>();

        itemTypes = new ArrayList<>();
        //增加管理员权限,管理员拥有对帖子的操作
        if (MyApplication.getInstance().getIsAdmin()) {
            itemTypes.add(7);    //管理员模式
        }
        itemTypes.add(0);
        itemTypes.add(1);
        itemTypes.add(2);
        itemTypes.add(3);
        itemTypes.add(4);
        itemTypes.add(5);
        itemTypes.add(6);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // The divider shows only under the last item, and never at position 0. Example: a
        // non-admin list has seven codes, so position 6 shows it; an admin list has eight, so
        // position 7 does.
        if (position != 0 && position + 1 == itemTypes.size()) {
            LogUtils.logWarning("onBindViewHolder", "position: " + position + "; setVisible");
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
            LogUtils.logWarning("onBindViewHolder", "position: " + position + "; setGone");
        }

        switch (itemTypes.get(position)) {
            case 7:          //管理员工具（针对帖子进行处理）
                holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_manager));
                holder.titleView.setText(context.getString(R.string.forum_manager));

                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentAdmin = new Intent(context, WebviewActivity.class);
                        // The admin page gets the thread id as tid and the author id as uid in its
                        // query string.
                        String adminUrl = ApiConfig.ADMIN_THREAD_URL + "?tid=" + forumEntity.getTid() + "&uid=" + forumEntity.getAuthorId();
                        LogUtils.logInfo("admin_thread====>" + adminUrl);
                        intentAdmin.putExtra("url", adminUrl);
                        context.startActivity(intentAdmin);
                    }
                });

                break;

            case 0:
                int isCollect = forumEntity.getIsCollect();
                // If isCollect is neither 1 nor 0, icon, title and collectState keep their
                // previous values.
                if (isCollect == 1) {
                    collectState = 0;
                    holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_uncollect));
                    holder.titleView.setText(context.getString(R.string.forum_uncollect));
                } else if (isCollect == 0) {
                    collectState = 1;
                    holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_collect));
                    holder.titleView.setText(context.getString(R.string.forum_collect));
                }

                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // collectState is read at click time, so the value from the latest bind of
                        // this item is used. A tid that is not an integer shows a failure toast
                        // and sends no request; users who are not logged in go to LoginActivity
                        // instead.
                        if (MyApplication.getInstance().isLogin()) {
                            try {
                                int tid = Integer.valueOf(forumEntity.getTid());
                                requestCollect(tid, collectState);
                            } catch(NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                if (authorOnly) {
                    holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_view_all));
                    holder.titleView.setText(context.getString(R.string.forum_view_all));
                } else {
                    holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_view_author));
                    holder.titleView.setText(context.getString(R.string.forum_view_author));
                }

                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips authorOnly and reports the new value in arg1 (1 for author only, 0
                        // for all) with what 3. notifyItemChanged rebinds this item so its icon
                        // and title follow the flag; position is the one captured when the item
                        // was bound.
                        Message message = new Message();

                        if (authorOnly) {
                            message.arg1 = 0;
                            authorOnly = false;
                        } else {
                            authorOnly = true;
                            message.arg1 = 1;
                        }

                        notifyItemChanged(position);
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                });
                break;
            case 2:
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_to_page));
                holder.titleView.setText(context.getString(R.string.forum_to_page));

                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends what 5 with no data; the handler's owner decides what it does.
                        handler.sendEmptyMessage(5);
                    }
                });

                break;
            case 3:
                holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_report));
                holder.titleView.setText(context.getString(R.string.forum_report));

                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // what 1 is sent on every tap, before any check. Then a logged-out user
                        // goes to LoginActivity; an empty tid or one that is not an integer shows
                        // a toast. Otherwise ReportActivity opens with the author id, belong type
                        // 1, type 1 and the thread id as an int.
                        handler.sendEmptyMessage(1);

                        if (!MyApplication.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            if (StringUtils.isEmpty(forumEntity.getTid())) {
                                Toast.makeText(context, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                            } else {
                                try{
                                    Intent intent = new Intent(context, ReportActivity.class);
                                    intent.putExtra("user_id", forumEntity.getAuthorId());
                                    intent.putExtra("belong_type", 1);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("belong_id", Integer.valueOf(forumEntity.getTid()));
                                    context.startActivity(intent);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "举报帖子失败，请重新加载...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                break;

            case 4:
                if (ascending) {
                    holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_sort_asc));
                    holder.titleView.setText(context.getString(R.string.forum_sort_asc));
                } else {
                    holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_sort_desc));
                    holder.titleView.setText(context.getString(R.string.forum_sort_desc));
                }

                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Follows the author-only pattern: the flag flips, arg1 carries its new
                        // value (1 ascending, 0 descending) and this item is redrawn; here what is
                        // 4.
                        Message message = new Message();
                        message.what = 4;
                        if (ascending) {
                            message.arg1 = 0;
                            ascending =false;
                        } else {
                            message.arg1 = 1;
                            ascending = true;
                        }

                        notifyItemChanged(position);
                        handler.sendMessage(message);
                    }
                });

                break;

            case 5:
                holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_refresh));
                holder.titleView.setText(context.getString(R.string.forum_refresh));
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh only sends what 2.
                        handler.sendEmptyMessage(2);
                    }
                });

                break;

            case 6:
                holder.iconView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.icon_share_copy_url));
                holder.titleView.setText(context.getString(R.string.forum_copy_url));

                //实现复制链接的功能
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取系统剪贴板
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                        String link = forumEntity.getLink();
                        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                        if (StringUtils.isEmpty(link)) {
                            link = ApiConfig.THREAD_SHARE_URL + forumEntity.getTid();
                        }
                        ClipData clipData = ClipData.newPlainText("label", "" + link);
                        // 把剪贴数据集设置（复制）到剪贴板
                        clipboard.setPrimaryClip(clipData);

                        // what 1 is sent after the clip is set, then the success toast shows.
                        handler.sendEmptyMessage(1);
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });

                break;

        }
    }

    /**
     * Sends the collect or uncollect request through DataLoader; callers pass collectState, so
     * collect is 1 to collect and 0 to uncollect.
     */
    private void requestCollect(final int tid, final int collect) {
        collectRequest.collectThread(tid, collect, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleCollectResponse((SimpleReplyEntity)response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // what 1 goes to the handler as the request starts, before any reply arrives.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            // On ret 0 the entity takes the requested state and the collect item, found by the
            // position of code 0, is rebound; that rebind recomputes collectState for the next
            // tap. The handler then gets what 6 with the new state in arg1. Any other ret shows
            // the server's text as a toast.
            public void handleCollectResponse(SimpleReplyEntity replyEntity) {
                super.onResponse(replyEntity);
                if (replyEntity.getRet() == 0) {
                    forumEntity.setIsCollect(collect);    //更新收藏状态
                    notifyItemChanged(itemTypes.indexOf(0));                     //刷新更新收藏状态的itemView
                    String textString = "";
                    if (collect == 1) {
                        textString = "收藏帖子成功";
                    } else if (collect == 0) {
                        textString = "取消收藏帖子成功";
                    }

                    Message message = new Message();
                    message.arg1 = collect;
                    message.what = 6;
                    handler.sendMessage(message);
                    Toast.makeText(context, "" + textString, Toast.LENGTH_SHORT).show();
                } else {
                    String textString = replyEntity.getText();
                    Toast.makeText(context, "" + textString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    /**
     * These setters store the flag without notifying; icons follow it on the next bind, for
     * example after refreshItems.
     */
    public void setAuthorOnly(boolean authorOnly) {
        this.authorOnly = authorOnly;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * The contains check keeps code 6 from appearing twice; it is appended, so it comes back at
     * the end of the list.
     */
    public void addCopyItem() {
        if (!itemTypes.contains(6)) {
            itemTypes.add(6);
            notifyDataSetChanged();
        }
    }

    public void removeCopyItem() {
        // -1 stands for not found; the scan keeps the last index that holds 6. Removal happens
        // only for an index above zero, but the list is redrawn either way.
        int removeIndex = -1;
        for (int i = 0; i < itemTypes.size(); i++) {
            if (itemTypes.get(i) == 6) {
                removeIndex = i;
            }
        }

        if (removeIndex > 0) {
            itemTypes.remove(removeIndex);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every item, rebinding each with the current flags and entity state.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }
}
