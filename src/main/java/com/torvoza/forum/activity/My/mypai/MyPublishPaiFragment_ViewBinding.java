/*
 * Fills the fragment's swipeRefreshLayout and recyclerView fields with views found by id under the
 * source view, and throws if either is missing or has the wrong type. unbind nulls both fields and
 * the target; a second call throws IllegalStateException.
 */
package com.torvoza.forum.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MyPublishPaiFragment_ViewBinding<T extends MyPublishPaiFragment> implements Unbinder {
  protected T target;

  public MyPublishPaiFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
