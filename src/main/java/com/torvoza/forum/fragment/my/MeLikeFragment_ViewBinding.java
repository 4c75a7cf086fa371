/*
 * Binds a MeLikeFragment's swipe refresh layout and list to views found by id under the given
 * root, and clears both fields on unbind. The constructor fails through findRequiredViewAsType if
 * either view is missing or has another type. unbind works once; a second call throws because
 * target was cleared.
 */
package com.torvoza.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MeLikeFragment_ViewBinding<T extends MeLikeFragment> implements Unbinder {
  protected T target;

  public MeLikeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
