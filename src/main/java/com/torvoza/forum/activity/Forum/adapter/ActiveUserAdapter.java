/*
 * Shows a forum's active users in a RecyclerView, one row per user with avatar, name, gender icon,
 * signature and an action button. setUsers replaces the backing list and notifies the adapter, and
 * onBindViewHolder then fills each row. The action comes from the user's friend flag: follow when
 * it is 0, chat when it is 1, and no button when the row is the logged-in user. Following goes
 * through followUser, which sends a request, shows a shared progress dialog while it runs, and on
 * success flips the flag and rebinds the row. Button taps go to the login screen when nobody is
 * logged in, and row taps open the user's home page.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.forum.ForumResultEntity;
import com.torvoza.forum.request.EntityRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ActiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list; setUsers copies entries into it instead of keeping the caller's
     * list.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder, so click handlers and followUser depend on at
     * least one holder having been created.
     */
    private Context context;
    /**
     * Reused for every follow request made from this adapter.
     */
    private EntityRequest<SimpleReplyEntity> favorRequest = new EntityRequest<>();
    /**
     * Created on the first onCreateViewHolder and shared by all rows; it is shown and dismissed
     * around each follow request.
     */
    private ProgressDialog progressDialog;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        UserViewHolder holder = new UserViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_forumdetail_banzhu,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final UserViewHolder holder = (UserViewHolder) viewHolder;
        final ForumResultEntity.ForumThreadEntity.ActiveuserEntity user = activeUsers.get(position);
        // Concatenating with "" makes the value a string, so a null name is shown as the text
        // "null".
        holder.nameView.setText("" + user.getUsername());
        // Gender 1 shows the male icon and 2 the female icon, while 0 clears the image by setting
        // resource id 0.
        switch(user.getGender()) {
            case 1:
                holder.genderView.setImageResource(R.mipmap.icon_male);
                break;
            case 2:
                holder.genderView.setImageResource(R.mipmap.icon_female);
                break;
            case 0:
                holder.genderView.setImageResource(0);
                break;
        }
        holder.signTextView.setText("" + user.getSign());

        // 点击 关注 或 聊天
        switch (user.getFriend()) {
            case 0: // 未关注,需要判断与当前用户是否为同一人
                // The app's uid is turned into a string before comparing. For example, a logged-in
                // uid 42 becomes "42" and matches a row whose uid is "42", which hides the button
                // so a user cannot follow themself.
                if (user.getUid().equals(MyApplication.getInstance().getUid() + "")) { // 同一人
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionIcon.setImageResource(R.mipmap.icon_focus);
                    holder.actionText.setText("关注");
                    holder.actionText.setTextColor(Color.parseColor("#50d165"));
                    holder.actionButton.setVisibility(View.VISIBLE);
                    // The listener captures the position and user from this bind, and followUser
                    // later uses them to update and redraw the row.
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 判断是否登录
                            if (!MyApplication.getInstance().isLogin()) { //未登录
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            } else { // 已登录,关注
                                followUser(position, user); // 关注
                            }
                        }
                    });
                }
                break;
            case 1: // 已关注,聊天
                holder.actionIcon.setImageResource(R.mipmap.icon_chat);
                holder.actionText.setText("聊天");
                holder.actionText.setTextColor(Color.parseColor("#f5a41c"));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 判断是否登录
                        if (!MyApplication.getInstance().isLogin()) { //未登录
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else { // 已登录,聊天
                            // Passes the user's uid, name and icon as string extras named "uid",
                            // "nickname" and "headimagename". Each is concatenated with "", so
                            // null values travel as "null".
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", user.getUid() + "");
                            intent.putExtra("nickname", user.getUsername() + "");
                            intent.putExtra("headimagename", user.getIcon() + "");
                            context.startActivity(intent);
                        }
                    }
                });
                break;
        }

        // SimpleDraweeView is a Fresco view that loads the avatar from the icon string parsed as a
        // URI.
        holder.avatarView.setImageURI(Uri.parse(user.getIcon() + ""));
        // The whole row opens the user's home page whatever the login state, unlike the action
        // button.
        holder.userRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uid = user.getUid() + "";
                Intent intent = new Intent(context,PersonHomeActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the backing list, which changes only through setUsers and
        // clearUsers.
        return activeUsers.size();
    }

    // 初始化论坛的活动用户列表
    public void setUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers) {
        // An empty list leaves the current rows unchanged instead of clearing them.
        if (!activeUsers.isEmpty()) { // 包括活动用户
            clearUsers();
            this.activeUsers.addAll(activeUsers);
            // A full refresh is used because the whole list was replaced.
            ActiveUserAdapter.this.notifyDataSetChanged();
        }
    }

    // 清空活动用户信息
    public void clearUsers() {
        // Does not notify the adapter itself; setUsers calls this just before refilling the list
        // and notifying.
        this.activeUsers.clear();
    }

    // 关注用户
    private void followUser(final int position, final ForumResultEntity.ForumThreadEntity.ActiveuserEntity user) {
        // Sends the target uid as a string with 1 as the second argument; results arrive through
        // the ResponseCallback methods below.
        favorRequest.requestFollow(user.getUid() + "", 1, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                SimpleReplyEntity entity = (SimpleReplyEntity) response;
                super.onResponse(entity);
                // A ret of 0 counts as success. The flag goes from 0 to 1 and notifyItemChanged
                // rebinds the row, so onBindViewHolder takes case 1 and shows the chat icon with
                // "聊天" in orange in place of the follow button. Any other ret leaves the row as it
                // was.
                if(entity.getRet() == 0) {
                    user.setFriend(1);
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // onBefore and onAfter bracket the request, showing and then hiding the shared
                // dialog.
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

    /**
     * Holds the views of one item_forumdetail_banzhu row, looked up once when the holder is built
     * so each bind reuses them.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView nameView;
        RelativeLayout userRow;
        ImageView genderView;
        TextView signView;

        ImageView actionIcon;
        TextView actionText;
        /**
         * Container for the follow or chat icon and text; its visibility and click listener are
         * set on every bind.
         */
        LinearLayout actionButton;
        TextView signTextView;


        public UserViewHolder(View itemView) {
            super(itemView);

            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_user_icon);
            nameView = (TextView) itemView.findViewById(R.id.forumdetail_tv_user);
            userRow = (RelativeLayout) itemView.findViewById(R.id.forumdetail_user_rl);
            genderView = (ImageView) itemView.findViewById(R.id.icon_sex);
            signView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);

            actionIcon = (ImageView) itemView.findViewById(R.id.imv_focus);
            actionText = (TextView) itemView.findViewById(R.id.tx_focus);

            signTextView = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            actionButton = (LinearLayout) itemView.findViewById(R.id.ll_focus);
        }
    }

}
