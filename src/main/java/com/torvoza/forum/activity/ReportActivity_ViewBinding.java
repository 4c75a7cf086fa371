/*
 * Wires ReportActivity's views and clicks: it assigns the toolbar, reason field and close layout,
 * and attaches debouncing click listeners on the close and commit views. Both listeners forward to
 * target.onClick, which dispatches on the view id. The clickable views are kept in fields so
 * unbind can detach the listeners, and unbind can run only once.
 */
package com.torvoza.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View finishView;

  private View commitView;

  public ReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.edit_reportReason = Utils.findRequiredViewAsType(source, R.id.edit_report_reason, "field 'edit_reportReason'", EditText.class);

    View view;
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    finishView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The commit view has no field in the activity; it is looked up only to attach the onClick
    // binding.
    view = Utils.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.edit_reportReason = null;
    target.rl_finish = null;

    // Listeners are detached so the views no longer call into the activity after unbind.
    finishView.setOnClickListener(null);
    finishView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
