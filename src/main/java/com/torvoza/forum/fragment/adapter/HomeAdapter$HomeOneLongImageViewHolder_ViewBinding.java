/*
 * Binds the large and banner image views of a long-image item into the holder and nulls both on
 * unbind. A second unbind throws because target is cleared on the first.
 */
package com.torvoza.forum.fragment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeOneLongImageViewHolder_ViewBinding<T extends HomeAdapter.HomeOneLongImageViewHolder> implements Unbinder {
  protected T target;

  public HomeAdapter$HomeOneLongImageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both views must be SimpleDraweeView instances present under source, or ButterKnife throws
    // IllegalStateException naming the field.
    target.image_large = Utils.findRequiredViewAsType(source, R.id.image_large, "field 'image_large'", SimpleDraweeView.class);
    target.image_banner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'image_banner'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image_large = null;
    target.image_banner = null;

    this.target = null;
  }
}
