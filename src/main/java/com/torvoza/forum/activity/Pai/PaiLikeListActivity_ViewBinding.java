/*
 * Binds the three views PaiLikeListActivity needs, looking each up by id in a source view. unbind
 * nulls them again and throws on a second call.
 */
package com.torvoza.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiLikeListActivity_ViewBinding<T extends PaiLikeListActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or the view has a different class.
   */
  public PaiLikeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView_participate_list, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_participate_list,
        "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard triggers on a repeated unbind, because the first call cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_finish = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;

    this.target = null;
  }
}
