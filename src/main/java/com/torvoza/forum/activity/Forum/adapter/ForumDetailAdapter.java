/*
 * Builds the forum detail list from a header row and an optional moderators row. Position 0 is
 * always the header, with logo, name, favorite count, description and a favorite toggle. Position
 * 1 exists only while the masters list is non-empty and holds a horizontal nested list fed to a
 * ModeratorsAdapter. The toggle checks login, requests the opposite of the forum's current
 * favorite state and shows a progress dialog while the request runs. On success it updates the
 * entity and the button image; on failure it toasts the server text. The lists given to the
 * constructor are kept by reference and changed in place by clearAll, addActiveUsers and
 * addMasters.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.forum.ForumResultEntity;
import com.torvoza.forum.request.DataLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();

    private Context context;
    private ForumResultEntity.ForumThreadEntity.ForumEntity forum;
    private DataLoader<SimpleReplyEntity> favorRequest;
    private ProgressDialog progressDialog;

    private int pageState = 1;

    /**
     * Stores the lists as they are, without copying. The count and bind code check for null, but
     * clearAll, addActiveUsers and addMasters call methods on these lists directly, so they need
     * non-null lists.
     */
    public ForumDetailAdapter(Context context,
                              List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers,
                              List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters,
                              ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeUsers = activeUsers;
        this.masters = masters;
        this.forum = forum;
        // A single loader and progress dialog serve every favorite request from the header. The
        // dialog's message is set again before each request.
        this.favorRequest = new DataLoader<>();
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View type 0 inflates the header and 1 the moderators row. Any other type would return
        // null, but getItemViewType only yields 0 or 1.
        if(viewType == 0) { // head
            View view = inflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);
            viewHolder = new ForumHeadViewHolder(view);
        } else if(viewType == 1) { // moderator
            View view = inflater.inflate(R.layout.item_forumdetail_activity, parent, false);
            viewHolder = new ModeratorViewHolder(view);
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            // Set once at creation because the holder and its nested RecyclerView are reused. The
            // horizontal orientation makes moderators scroll sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((ModeratorViewHolder) viewHolder).moderatorList.setLayoutManager(layoutManager);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ForumHeadViewHolder) {
            final ForumHeadViewHolder holder = (ForumHeadViewHolder) viewHolder;
            // With no forum set, the header's views are left as they were and no click listener is
            // attached.
            if (this.forum != null) {
                final ForumResultEntity.ForumThreadEntity.ForumEntity forum = this.forum;
                holder.topIcon.setImageURI(Uri.parse(forum.getLogo() + ""));
                holder.titleView.setText(forum.getName());
                // The count is appended to a string resource label, e.g. the label followed by 128
                // when getFavors() returns 128.
                holder.favorCountView.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());
                holder.contentView.setText(forum.getDescrip() + "");

                // The pinned section appears only when there are moderators, which matches when
                // getItemCount includes the moderators row.
                if(masters != null && !masters.isEmpty()) {
                    holder.pinnedLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.pinnedLayout.setVisibility(View.GONE);
                }

                // isfavor 0 means not favorited; any other value shows the favorited image.
                if(forum.getIsfavor() == 0) { // 未被收藏
                    holder.favorButton.setBackgroundResource(R.drawable.selector_plat_collect);
                } else { // 已收藏
                    holder.favorButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                }

                holder.favorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 判断是否登录
                        if (!MyApplication.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Computed at click time from the entity, not at bind time. For
                            // example, isfavor 0 requests 1 (add) and 1 requests 0 (remove), so
                            // repeated taps after successful responses alternate between the two.
                            final int requestedFavor = forum.getIsfavor() == 0 ? 1 : 0;
                            favorRequest.requestFavor(forum.getFid() + "", requestedFavor, new ResponseCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    SimpleReplyEntity entity = (SimpleReplyEntity) response;
                                    super.onResponse(entity);
                                    // Only ret 0 changes the entity and the button. Any other
                                    // result keeps the old state and shows the server's text.
                                    if (entity.getRet() == 0) {
                                        if(requestedFavor == 0) { // 取消收藏
                                            forum.setIsfavor(0);
                                            holder.favorButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                        } else { // 添加收藏
                                            forum.setIsfavor(1);
                                            holder.favorButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                        }
                                    } else {
                                        Toast.makeText(context, entity.getText() + "", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    // The message must be chosen before show() because the same
                                    // dialog is shared by both add and remove requests.
                                    if(requestedFavor == 0) {
                                        progressDialog.setMessage("正在取消收藏...");
                                    } else {
                                        progressDialog.setMessage("正在收藏...");
                                    }
                                    progressDialog.show();
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(Request request, Exception e) {
                                    super.onError(request, e);
                                }
                            });
                        }
                    }
                });
            }
        } else if (viewHolder instanceof ModeratorViewHolder) {
            ModeratorViewHolder holder = (ModeratorViewHolder) viewHolder;
            // Hands the masters to the nested adapter; an empty or null list leaves the nested
            // list as it was.
            if(masters != null && !masters.isEmpty()) {
                holder.moderatorAdapter.setModerators(masters);
            }
        } else if (viewHolder instanceof ActiveUsersViewHolder) {
            ActiveUsersViewHolder holder = (ActiveUsersViewHolder) viewHolder;
            // Shows the container and nested list and passes the users to the nested
            // ActiveUserAdapter, which copies them. A null or empty list hides both views.
            if(activeUsers != null && !activeUsers.isEmpty()) {
                holder.containerLayout.setVisibility(View.VISIBLE);
                holder.listView.setVisibility(View.VISIBLE);
                holder.activeUserAdapter.setUsers(activeUsers);
            } else {
                // hide
                holder.containerLayout.setVisibility(View.GONE);
                holder.listView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The header is always counted. The moderators row adds one more only when masters is
        // non-null and non-empty, so the result is 1 or 2.
        if(masters != null && !masters.isEmpty()) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header. Position 1 is the moderators type only while masters has
        // entries; every other case falls back to the header type.
        if(position == 0) {
            return 0;
        } else if(position == 1) {
            if(masters != null && !masters.isEmpty()) {
                return 1;
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Empties both lists in place, so the caller that passed them in sees them empty too. The
     * forum entity is kept, so the header still binds.
     */
    public void clearAll() {
        this.masters.clear();
        this.activeUsers.clear();
        notifyDataSetChanged();
    }

    public void addActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        // Appends to the shared list and refreshes every row.
        this.activeUsers.addAll(activeUsers);
        notifyDataSetChanged();
    }

    public void setForum(ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        this.forum = forum;
        // Only the header shows the forum, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    public void addMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        this.masters.addAll(masters);
        // After appending, getItemCount() - 1 is the last position. For example, when the first
        // non-empty batch arrives the count becomes 2, so position 1, the moderators row, is
        // reported as inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setPageState(int pageState) {
        this.pageState = pageState;
        notifyItemChanged(getItemCount());
    }

    /**
     * Holds the header views looked up by id. Binding fills the icon, title, count, description,
     * pinned section and favorite button.
     */
    static class ForumHeadViewHolder extends RecyclerView.ViewHolder {

        LinearLayout headLayout;
        SimpleDraweeView topIcon;
        TextView titleView;
        TextView favorCountView;
        ImageButton favorButton;
        View grayLine;
        TextView contentView;
        LinearLayout pinnedLayout;
        View hardGrayLine;

        public ForumHeadViewHolder(View itemView) {
            super(itemView);
            headLayout = (LinearLayout) itemView.findViewById(R.id.forumdetail_head);
            topIcon = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_top_icon);
            titleView = (TextView) itemView.findViewById(R.id.forumdetail_title);
            favorCountView = (TextView) itemView.findViewById(R.id.forumdetail_focusnum);
            grayLine = itemView.findViewById(R.id.grayline);
            contentView = (TextView) itemView.findViewById(R.id.forumdetail_tv_content);
            hardGrayLine = itemView.findViewById(R.id.hardgrayline);
            pinnedLayout = (LinearLayout) itemView.findViewById(R.id.forum_zhiding);
            favorButton = (ImageButton) itemView.findViewById(R.id.btn_collect_plat);
        }
    }

    /**
     * Groups a container, a nested list and its ActiveUserAdapter for the active-users branch of
     * onBindViewHolder.
     */
    class ActiveUsersViewHolder extends RecyclerView.ViewHolder {

        LinearLayout containerLayout;
        RecyclerView listView;
        ActiveUserAdapter activeUserAdapter;

        protected ActiveUsersViewHolder() {
            super(null);
        }
    }

    /**
     * Declared as an inner class so it can read the adapter's context when building its
     * ModeratorsAdapter. Each holder gets its own nested adapter, attached once in the
     * constructor.
     */
    class ModeratorViewHolder extends RecyclerView.ViewHolder {
        RecyclerView moderatorList;
        ModeratorsAdapter moderatorAdapter;

        public ModeratorViewHolder(View itemView) {
            super(itemView);
            moderatorList = (RecyclerView) itemView.findViewById(R.id.recyclerview_moderator);
            moderatorAdapter = new ModeratorsAdapter(context);
            moderatorList.setAdapter(moderatorAdapter);
        }
    }
}
