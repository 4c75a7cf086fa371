/*
 * Binds nineteen view fields of PostActivity by id and hooks the rl_finish view to
 * PostActivity.onClick. The click goes through ButterKnife's DebouncingOnClickListener, which
 * drops rapid repeat taps. Every lookup is required, so a layout missing an id, or holding the
 * wrong view type for a typed field, fails during construction with the field or method name in
 * the message. unbind nulls every field, detaches the click listener, and can run only once.
 */
package com.torvoza.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torvoza.forum.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PostActivity_ViewBinding<T extends PostActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the rl_finish view only so that unbind can remove its listener; it is not a field of
     * the target.
     */
    private View view0;

    public PostActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // cover is fetched untyped, so any view class with this id is accepted.
        target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
        target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
        target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imgWriteComment'", ImageView.class);
        target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imvCollect'", ImageView.class);
        target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
        target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'post_comment'", RelativeLayout.class);
        target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'post_share'", RelativeLayout.class);
        target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field 'post_zan_num'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        // The view with id rel_root must be a LinearLayout in the layout, or this typed lookup
        // throws.
        target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
        target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
        target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'", RelativeLayout.class);
        target.rotate_header_web_view_frame = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame, "field 'rotate_header_web_view_frame'", PtrClassicFrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
        target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
        // "method 'onClick'" is the label used in the error if rl_finish is missing, because this
        // view is needed only for the click binding.
        View view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        view0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Forwards the tapped view itself to PostActivity.onClick.
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.cover = null;
        target.icon_share = null;
        target.imgWriteComment = null;
        target.imvCollect = null;
        target.imvComment = null;
        target.imvLike = null;
        target.linBottom = null;
        target.ll_bottom = null;
        target.post_comment = null;
        target.post_share = null;
        target.post_zan_num = null;
        target.progressbar = null;
        target.rel_root = null;
        target.rlCollect = null;
        target.rl_forum_detail_like = null;
        target.rotate_header_web_view_frame = null;
        target.toolbar = null;
        target.tvPage = null;
        target.tv_reply_num = null;
        // The listener is removed before view0 is dropped, so the view no longer keeps a listener
        // that calls back into the unbound activity.
        view0.setOnClickListener(null);
        view0 = null;
        this.target = null;
    }
}
