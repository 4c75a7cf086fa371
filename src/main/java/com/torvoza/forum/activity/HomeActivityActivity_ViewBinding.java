/*
 * Assigns HomeActivityActivity's four bound view fields by resource id from a source view and
 * nulls them again on unbind. findRequiredViewAsType throws when an id is missing or the view has
 * a different type, so the layout must contain all four ids.
 */
package com.torvoza.forum.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class HomeActivityActivity_ViewBinding<T extends HomeActivityActivity> implements Unbinder {
  protected T target;

  public HomeActivityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works once: target is cleared at the end, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swiperefreshlayout = null;
    target.btn_back = null;
    target.toolbar = null;

    this.target = null;
  }
}
