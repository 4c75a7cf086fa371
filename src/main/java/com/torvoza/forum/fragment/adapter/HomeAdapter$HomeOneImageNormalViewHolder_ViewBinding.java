/*
 * Resolves the single-image item's views into the holder's fields: container, title, spread icon,
 * source, view count, image, GIF badge, image count and bottom bar. It clears them again on
 * unbind. Construction must come before any use of those fields, and unbind is allowed once.
 */
package com.torvoza.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeOneImageNormalViewHolder_ViewBinding<T extends HomeAdapter.HomeOneImageNormalViewHolder> implements Unbinder {
  protected T target;

  public HomeAdapter$HomeOneImageNormalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field rl_img is bound to the ID rl_image, so renaming one without the other breaks
    // either this lookup or the holder's references.
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_img'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_view_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_view_num'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // icon_gif is typed as ImageView, so the view at this ID must be an ImageView or a subclass,
    // or binding throws.
    target.icon_gif = Utils.findRequiredViewAsType(source, R.id.icon_gif, "field 'icon_gif'", ImageView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_img = null;
    target.tv_title = null;
    target.icon_spread = null;
    target.tv_source = null;
    target.tv_view_num = null;
    target.image = null;
    target.icon_gif = null;
    target.tv_image_num = null;
    target.ll_bottom = null;

    // Clearing target here makes a repeated unbind hit the IllegalStateException above.
    this.target = null;
  }
}
