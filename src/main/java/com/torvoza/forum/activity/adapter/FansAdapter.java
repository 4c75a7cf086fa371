/*
 * Feeds a RecyclerView with fan users followed by one footer row that shows loading, no-more or
 * retry. The owning screen appends pages with addFriends, empties the list with clearFriends and
 * moves the footer with setFooterState, and each of these rebinds the whole list. A retry tap
 * sends message 1 to the Handler passed in. Each user row shows name, level, signature and avatar,
 * and opens that user's home page on tap. Its button either follows the user through EntityRequest
 * under a shared progress dialog or, once the user is followed, opens a chat.
 */
package com.torvoza.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.FriendsEntity;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/*
    我的粉丝适配器
 */
public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, start activities and show toasts; its string resource also fills the
     * dialog message.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows in display order; the footer sits at index friendList.size(), after the last entry.
     */
    private List<FriendsEntity> friendList;
    /**
     * One requester is reused for every follow click on every row.
     */
    private EntityRequest<SimpleReplyEntity> followRequester;
    /**
     * Gets an empty message with what 1 when the footer's retry text is tapped; the owner decides
     * how to reload.
     */
    private Handler handler;

    /**
     * Footer mode read at bind time: 1 loading, 2 no more, 3 retry. It starts at 1, so a new list
     * shows the spinner.
     */
    private int footerState = 1;

    /**
     * Single spinner dialog shared by all rows, built once here, then shown before and dismissed
     * after each follow request.
     */
    private ProgressDialog progressDialog;

    public FansAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        friendList = new ArrayList<>();
        followRequester = new EntityRequest<>();
        this.handler = handler;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(""+this.context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so this null is returned only for some other view
        // type.
        RecyclerView.ViewHolder holder = null;
        // 0 普通项，1 底部
        if(viewType == 0){
            // Inflating against the parent without attaching gives the row RecyclerView layout
            // params built from its XML root.
            View convertView = inflater.inflate(R.layout.item_fans_detail, parent, false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(convertView);
            holder = new FanViewHolder(convertView);
        }else if (viewType == 1){
            // With no parent the XML root's layout attributes are dropped, so full width and
            // wrapped height are set by hand below.
            View convertView = inflater.inflate(R.layout.item_footer,null,false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
            holder = new FooterViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FanViewHolder){
            // position is below friendList.size() here because only the last position has the
            // footer type.
            final FriendsEntity friend = friendList.get(position);
            final FanViewHolder topicHolder = (FanViewHolder) holder;

            topicHolder.nameText.setText(""+friend.getUsername());
            // The signed-in user's id is made a string so equals compares text with the row's uid;
            // a match hides the button on one's own row. INVISIBLE keeps its space so the row does
            // not shift, and the else branch is needed because a recycled view may still be hidden
            // from an earlier bind.
            if (MyApplication.getInstance().isLogin() && friend.getUid().equals("" + MyApplication.getInstance().getUid())) {
                topicHolder.followButton.setVisibility(View.INVISIBLE);
            }else {
                topicHolder.followButton.setVisibility(View.VISIBLE);
            }
            // Gender must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException during bind.
            topicHolder.levelLayout.setLevelInfo(friend.getU_level_num(), friend.getU_level_name(),Integer.parseInt(friend.getGender()));
            topicHolder.signText.setText(""+friend.getSign());

            // 0 gives the follow look and 1 the chat look; any other value keeps the background
            // the recycled view already had.
            switch (friend.getIs_follow()){
                case 0:
                    topicHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
                    break;
                case 1:
                    topicHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                    break;
            }
            topicHolder.avatar.setImageURI(Uri.parse(""+friend.getFace()));

            // Set again on every bind so the listener captures the friend now at this position.
            topicHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already followed: the button works as a chat shortcut, passing uid, name and
                    // avatar to ChatActivity.
                    if(friend.getIs_follow() == 1){
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + friend.getUid());
                        intent.putExtra("nickname", "" + friend.getUsername());
                        intent.putExtra("headimagename", "" + friend.getFace());
                        context.startActivity(intent);
                    }else {
                        // The uid goes out with the fixed argument 1 on every follow from this
                        // list.
                        followRequester.followUser(friend.getUid(),
                                1,
                                new ResponseCallback() {
                                    @Override
                                    public void onResponse(Object object) {
                                        handleFollowResult((SimpleReplyEntity) object);
                                    }

                                    @Override
                                    public void onBefore(com.squareup.okhttp.Request request) {
                                        super.onBefore(request);
                                        // Shown when the request starts and dismissed in onAfter,
                                        // so the dialog spans the whole round trip.
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        // isShowing keeps dismiss from running on a dialog that is
                                        // not showing.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(com.squareup.okhttp.Request request, Exception e) {
                                        super.onError(request, e);
                                    }

                                    public void handleFollowResult(SimpleReplyEntity entity) {
                                        super.onResponse(entity);
                                        // ret 0 counts as success: the entity is marked followed
                                        // so later binds of this row show the chat look, and the
                                        // button changes at once. Any other ret shows the server
                                        // text as a toast and leaves the follow state as it was.
                                        if(entity.getRet() == 0){
                                            friend.setIs_follow(1);
                                            topicHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                                        }else {
                                            Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            });

            // A tap anywhere on the row opens that user's home page, keyed by uid as a string.
            topicHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + friend.getUid());
                    context.startActivity(intent);
                }
            });

        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder =(FooterViewHolder) holder;
            // States other than 1, 2 and 3 leave the three footer views as they were.
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // Retry only posts what 1 to the owner's handler; the footer keeps its state until the
            // owner calls setFooterState.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通知重新加载
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * 设置底部状态
     * @param state 1 加载中，2 没有更多，3 点击重试
     */
    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds every row, not only the footer, so the new state shows at once.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 3 friends getItemCount is 4, so position 3 is type 1 (footer) and
        // positions 0 to 2 are type 0. With no friends, position 0 is the footer.
        if(position + 1 == getItemCount()){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is there even when the list is empty.
        return friendList.size() + 1;
    }

    /**
     * Caches the child views of item_fans_detail so each bind skips findViewById; rootView is the
     * whole row and takes the home-page tap.
     */
    public class FanViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatar;
        ImageView followButton;
        TextView signText;
        TextView nameText;
        UserLevelLayout levelLayout;

        public FanViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            nameText = (TextView) itemView.findViewById(R.id.tv_username);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
        }
    }
    /**
     * Holds the three footer views, of which each bind for states 1 to 3 leaves exactly one
     * visible.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
    /**
     * 为列表添加更多数据
     * @param newTogetherList
     */
    public void addFriends(List<FriendsEntity> newTogetherList) {
        // Appends after the existing entries, so the footer stays last and each loaded page
        // extends the list.
        friendList.addAll(newTogetherList);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearFriends(){
        // Leaves only the footer row; footerState is not reset here.
        friendList.clear();
        notifyDataSetChanged();
    }
}
