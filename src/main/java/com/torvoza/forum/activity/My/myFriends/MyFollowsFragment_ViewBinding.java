/*
 * Binds MyFollowsFragment's refresh layout and list by view id and releases them on unbind.
 */
package com.torvoza.forum.activity.My.myFriends;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MyFollowsFragment_ViewBinding<T extends MyFollowsFragment> implements Unbinder {
  protected T target;

  public MyFollowsFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup finds the id under the given root and casts it, failing if the view is absent or
    // the wrong type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once only; target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
