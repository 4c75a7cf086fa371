/*
 * Toggles the like on one feed item. A click checks login, plays a press animation on the like
 * icon, and when the animation ends swaps the icon and sends the like request. The item's is_liked
 * flag, like count and likers list change only after the server answers with ret 0, through
 * updateLikeState. Views are looked up lazily from the view holder, and users who are not logged
 * in go to the login screen instead.
 */
package com.torvoza.forum.fragment.pai.actions;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.adapter.BaseViewHolder;
import com.torvoza.forum.base.adapter.PaiDataSource;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.util.DrawableTinter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

// 点赞功能
public class LikeClickListener implements View.OnClickListener {

    private Context context;
    private PaiDataSource adapter;
    private ApiRequest2<SimpleReplyEntity> likeApi;
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private LinearLayout likeLayout;
    private ImageView likeImage;
    private BaseViewHolder holder;

    public LikeClickListener(Context context, PaiRecommendEntity.DataEntity.ListEntity item,
                             PaiDataSource adapter, BaseViewHolder holder) {
        this.context = context;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null == likeApi) likeApi = new ApiRequest2<>();
        // Looked up from the holder on the first click, not in the constructor, and then kept.
        if (null == likeLayout) likeLayout = (LinearLayout) holder.getView(R.id.ll_zan_operation);
        if (null == likeImage) likeImage = (ImageView) holder.getView(R.id.img_zan);

        if (MyApplication.getInstance().isLogin()) {
            // 点赞
            likeLayout.setClickable(false);
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                    R.animator.btn_like_click);
            set.setTarget(likeImage);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The icon is chosen from the state before the request: 1 shows the plain icon
                    // and 0 the tinted pressed one. Any other value leaves the icon as it is.
                    if (item.getIs_liked() == 1) {
                        // 点赞状态,执行动画完成后,显示原始图片
                        likeImage.setImageResource(R.mipmap.icon_pai_zan);
                    } else if (item.getIs_liked() == 0) {
                        // 未点赞状态,执行动画完成后,显示点赞后的图片
                        likeImage.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(
                                context, R.mipmap.icon_like_small_pressed),
                                ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    likeLayout.setClickable(true);
                    // Sent only once the animation ends, with the item's id turned into a string.
                    sendLike(item.getId() + "", likeLayout);
                }
            });
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }

    }

    // 点赞功能
    private void sendLike(String id, final LinearLayout layout) {
        likeApi.requestLike(id, 2, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Disabled while the request is in flight; onResponse and onAfter enable it
                    // again.
                    layout.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    adapter.refresh();
                    layout.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Nothing beyond the base class runs here, so the item keeps its old like state.
                super.onError(request, e);
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                try {
                    layout.setEnabled(true);
                    // Only ret 0 flips the state: 0 goes to 1 and 1 goes to 0. Any other ret shows
                    // the server's text as a toast and leaves the item as it was.
                    if (response.getRet() == 0) {
                        if (item.getIs_liked() == 0) {
                            updateLikeState(1);
                        } else if (item.getIs_liked() == 1) {
                            updateLikeState(0);
                        }
                    } else {
                        String msg = response.getText();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Writes the new state into the item and keeps the count and likers list in step. Example:
     * like_num 5 with state 1 gives like_num 6, with the current user first in the list; state 0
     * then brings it back to 5. A state other than 0 or 1 only sets is_liked.
     */
    public void updateLikeState(int state) {
        item.setIs_liked(state);
        int num = item.getLike_num();

        if (state == 1) {
            // 点赞
            PaiRecommendEntity.DataEntity.ListEntity.LikesEntity likesEntity = new PaiRecommendEntity
                    .DataEntity.ListEntity.LikesEntity();
            likesEntity.setUser_id(MyApplication.getInstance().getUid());
            likesEntity.setAvatar(MyApplication.getInstance().getUserDataEntity().getFaceurl());
            // A missing list is created so the first like has somewhere to go.
            if (null == item.getLikes()) {
                ArrayList<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity> like = new ArrayList<>();
                item.setLikes(like);
            }
            item.getLikes().add(0, likesEntity);
            item.setLike_num(num + 1);
        } else if (state == 0) {
            // The count drops before the search, so it drops by one even when no entry with the
            // user's uid is found.
            item.setLike_num(num - 1);
            // 取消点赞
            for (int j = 0; j < item.getLikes().size(); j++) {
                if (item.getLikes().get(j).getUser_id() == MyApplication.getInstance().getUid()) {
                    item.getLikes().remove(j);
                    // Stops at the first match, so at most one entry is removed per call.
                    return;
                }
            }
        }
    }
}
