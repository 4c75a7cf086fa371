/*
 * Wires Forum_AllActivity's two RecyclerViews and its publish button to views found by id in the
 * source view. Clicks on the publish button and on btn_finish are routed to the activity's onClick
 * through DebouncingOnClickListener. Both clicked views are kept in fields so unbind can remove
 * their listeners before nulling everything. After unbind the target is null, so a second call
 * throws.
 */
package com.torvoza.forum.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class Forum_AllActivity_ViewBinding<T extends Forum_AllActivity> implements Unbinder {
  protected T target;

  private View btnFinishView;

  private View ivPublishView;

  public Forum_AllActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    View view;
    // iv_publish is looked up once and serves both as the field value and as a click source, which
    // is why the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    ivPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_finish has no field: only its click is bound, and the view is kept in btnFinishView so
    // unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;
    target.iv_publish = null;

    // Removing the listeners stops the views from holding the anonymous classes that refer back to
    // the activity.
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;

    this.target = null;
  }
}
