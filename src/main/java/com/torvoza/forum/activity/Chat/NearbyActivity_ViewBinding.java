/*
 * ButterKnife-style view binding that looks up the five NearbyActivity views by resource id on
 * construction and assigns them to the activity's fields. unbind nulls them again. The two calls
 * must pair one-to-one, because unbinding twice throws.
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

public class NearbyActivity_ViewBinding<T extends NearbyActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails at once with the named field in its message if the id is missing or the view
   * has the wrong type, so a layout mismatch surfaces here, not later.
   */
  public NearbyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nearby_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tool_bar = null;
    target.rl_finish = null;
    target.rl_select = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;

    // Dropping the target reference marks this binding as spent.
    this.target = null;
  }
}
