/*
 * Fills a BlackListAdapter.ItemViewHolder's avatar, nickname and remove-button fields from the row
 * view by id, each cast to its declared type, and nulls them on unbind so the holder stops keeping
 * the views.
 */
package com.torvoza.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlackListAdapter$ItemViewHolder_ViewBinding<T extends BlackListAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public BlackListAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
    target.txNickname = Utils.findRequiredViewAsType(source, R.id.tx_nickname, "field 'txNickname'", TextView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head = null;
    target.txNickname = null;
    target.btnRemove = null;

    this.target = null;
  }
}
