/*
 * Connects the section title and close icon of a reward-list section row to its holder's fields.
 * Each view is looked up by id and type when the binding is created. unbind nulls both fields and
 * the holder reference, and a repeated unbind throws.
 */
package com.torvoza.forum.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class RewardListAdapter$SectionViewHolder_ViewBinding<T extends RewardListAdapter.SectionViewHolder> implements Unbinder {
  protected T target;

  public RewardListAdapter$SectionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSection = null;
    target.imvClose = null;

    this.target = null;
  }
}
