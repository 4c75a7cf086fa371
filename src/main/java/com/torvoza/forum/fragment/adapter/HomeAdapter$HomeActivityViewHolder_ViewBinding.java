/*
 * Binds the four views of an activity item (title text, spread icon, source text and image) to the
 * matching holder fields, and nulls them again on unbind, which may run only once per binding.
 */
package com.torvoza.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$HomeActivityViewHolder_ViewBinding<T extends HomeAdapter.HomeActivityViewHolder> implements Unbinder {
  protected T target;

  public HomeAdapter$HomeActivityViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each view must exist under source with the stated class, or ButterKnife throws
    // IllegalStateException naming the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.icon_spread = null;
    target.tv_source = null;
    target.image = null;

    this.target = null;
  }
}
