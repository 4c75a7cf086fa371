/*
 * Binds the five views of MessageAtActivity and clears them again. The constructor finds each id
 * in the source view and stores it, cast, into the matching field, and unbind sets those fields
 * back to null.
 */
package com.torvoza.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

@SuppressWarnings("unchecked")
public class MessageAtActivity_ViewBinding<T extends MessageAtActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails if an id is missing or has another view type. The description
   * string names the field in that error.
   */
  public MessageAtActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_clean = Utils.findRequiredViewAsType(source, R.id.rl_clean, "field 'rl_clean'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_finish = null;
    target.rl_clean = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;

    this.target = null;
  }
}
