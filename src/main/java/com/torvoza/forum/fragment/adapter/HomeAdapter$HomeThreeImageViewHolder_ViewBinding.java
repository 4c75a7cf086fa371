/*
 * Wires the three-image item's views into its holder: three images, a GIF marker and a container
 * for each image, the row that holds them, and an image-count label. The constructor sets the
 * fields and unbind resets them to null, which works once per binding object.
 */
package com.torvoza.forum.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeThreeImageViewHolder_ViewBinding<T extends HomeAdapter.HomeThreeImageViewHolder> implements Unbinder {
  protected T target;

  public HomeAdapter$HomeThreeImageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
    target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
    target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
    // The GIF markers are typed as SimpleDraweeView rather than ImageView, so the layout must
    // declare them with that class.
    target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
    target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
    target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
    // The container fields bind to the shorter IDs rl_first, rl_second and rl_third, not to IDs
    // that match the field names.
    target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rl_image_first'", RelativeLayout.class);
    target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rl_image_second'", RelativeLayout.class);
    target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rl_image_third'", RelativeLayout.class);
    target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
    // Each lookup is scoped to the source view passed in, so an ID name shared with another item
    // layout causes no clash.
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target becomes null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image_first = null;
    target.image_second = null;
    target.image_third = null;
    target.icon_gif_first = null;
    target.icon_gif_second = null;
    target.icon_gif_third = null;
    target.rl_image_first = null;
    target.rl_image_second = null;
    target.rl_image_third = null;
    target.ll_image = null;
    target.tv_image_num = null;

    this.target = null;
  }
}
