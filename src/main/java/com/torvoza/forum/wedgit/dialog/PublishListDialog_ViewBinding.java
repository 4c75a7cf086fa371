/*
 * Binds the dialog's view fields to their views in the inflated layout and clears them again. The
 * constructor looks up each id under the source view and assigns it to the matching field of the
 * target; unbind nulls the same fields and forgets the target. Binding must come before any field
 * is used, and unbind may run only once.
 */
package com.torvoza.forum.wedgit.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PublishListDialog_ViewBinding implements Unbinder {
    private PublishListDialog target;

    /**
     * Each lookup requires the view to exist with the stated type and fails naming the field
     * otherwise, so every field is non-null once this returns.
     */
    public PublishListDialog_ViewBinding(PublishListDialog target, View source) {
        this.target = target;

        target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", FrameLayout.class);
        target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.llPai = Utils.findRequiredViewAsType(source, R.id.ll_pai, "field 'llPai'", LinearLayout.class);
        target.ivPai = Utils.findRequiredViewAsType(source, R.id.iv_pai, "field 'ivPai'", ImageView.class);
        target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", TextView.class);
        target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.llForum = Utils.findRequiredViewAsType(source, R.id.ll_forum, "field 'llForum'", LinearLayout.class);
        target.ivForum = Utils.findRequiredViewAsType(source, R.id.iv_forum, "field 'ivForum'", ImageView.class);
        target.tvForum = Utils.findRequiredViewAsType(source, R.id.tv_forum, "field 'tvForum'", TextView.class);
        target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
        target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.relBg = Utils.findRequiredViewAsType(source, R.id.rel_bg, "field 'relBg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is dropped before the fields are cleared, so a second call finds it null and
        // throws instead of clearing twice.
        PublishListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field set in the constructor, so the dialog holds no views from the
        // released layout.
        target.rlClose = null;
        target.llItems = null;
        target.rlTop = null;
        target.tvDay = null;
        target.tvWeek = null;
        target.tvDate = null;
        target.llPai = null;
        target.ivPai = null;
        target.tvPai = null;
        target.llVideo = null;
        target.ivVideo = null;
        target.tvVideo = null;
        target.llForum = null;
        target.ivForum = null;
        target.tvForum = null;
        target.llSign = null;
        target.ivSign = null;
        target.tvSign = null;
        target.iv_close = null;
        target.relBg = null;
    }
}
