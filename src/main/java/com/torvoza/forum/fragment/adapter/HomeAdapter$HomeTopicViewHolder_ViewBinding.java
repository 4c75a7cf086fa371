/*
 * Fills a topic item's holder with its title, spread icon and source text. It also fills three
 * image slots, each with a container, an image and a GIF marker, plus the row and count label
 * around them. The constructor must run on the inflated item view before the holder reads these
 * fields. Unbind then nulls them and may be called only once.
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

public class HomeAdapter$HomeTopicViewHolder_ViewBinding<T extends HomeAdapter.HomeTopicViewHolder> implements Unbinder {
  protected T target;

  public HomeAdapter$HomeTopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    // Unlike the three-image item, these containers use IDs that match the field names, such as
    // rl_image_first. The two holders therefore depend on different layout IDs for the same field
    // names.
    target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_image_first, "field 'rl_image_first'", RelativeLayout.class);
    target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_image_second, "field 'rl_image_second'", RelativeLayout.class);
    target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_image_third, "field 'rl_image_third'", RelativeLayout.class);
    target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
    target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
    target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
    // The GIF markers are expected as SimpleDraweeView, so a plain ImageView at these IDs would
    // make binding throw.
    target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
    target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
    target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.icon_spread = null;
    target.tv_source = null;
    target.rl_image_first = null;
    target.rl_image_second = null;
    target.rl_image_third = null;
    target.image_first = null;
    target.image_second = null;
    target.image_third = null;
    target.icon_gif_first = null;
    target.icon_gif_second = null;
    target.icon_gif_third = null;
    target.tv_image_num = null;
    target.ll_image = null;

    // Releasing the holder ends this binding's reference to it and arms the guard above.
    this.target = null;
  }
}
