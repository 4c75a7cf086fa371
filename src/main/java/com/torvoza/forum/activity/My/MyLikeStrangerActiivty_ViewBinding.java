/*
 * Looks up MyLikeStrangerActiivty's toolbar, close button and grid by id and stores them in its
 * fields, failing if one is missing or has the wrong type. unbind sets the three fields and the
 * held activity to null.
 */
package com.torvoza.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MyLikeStrangerActiivty_ViewBinding<T extends MyLikeStrangerActiivty> implements Unbinder {
  protected T target;

  public MyLikeStrangerActiivty_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so this check makes any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rl_finish = null;
    target.gridView = null;

    this.target = null;
  }
}
