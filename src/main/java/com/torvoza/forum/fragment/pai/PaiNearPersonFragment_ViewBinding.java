/*
 * Butter Knife binding for PaiNearPersonFragment: the constructor finds the recycler view and the
 * swipe refresh layout in source by id and assigns them to the fragment's fields, and unbind sets
 * those fields and its own target back to null.
 */
package com.torvoza.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiNearPersonFragment_ViewBinding<T extends PaiNearPersonFragment> implements Unbinder {
  protected T target;

  public PaiNearPersonFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nearby_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swiperefreshlayout = null;

    this.target = null;
  }
}
