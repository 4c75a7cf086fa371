/*
 * Binds a collection row holder to its layout. The constructor looks up the row container, three
 * text views and the divider by id inside the row view and stores them in the holder, failing if
 * any is missing. unbind nulls them and the stored holder, and calling it twice throws
 * IllegalStateException.
 */
package com.torvoza.forum.activity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.zhy.autolayout.AutoLinearLayout;

public class CollectionListAdapter$ViewHolder_ViewBinding<T extends CollectionListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CollectionListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.all_container = Utils.findRequiredViewAsType(source, R.id.all_container, "field 'all_container'", AutoLinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    // The divider is kept as a plain View, so it is found without a type cast.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.all_container = null;
    target.tvTitle = null;
    target.tvUsername = null;
    target.tvReadNum = null;
    target.divider = null;

    this.target = null;
  }
}
