/*
 * Assigns LoginActivity's toolbar, close layout, tab layout and pager fields by resource id and
 * nulls them on unbind. Each lookup throws if the id is absent or the view has another type, so
 * the login layout must provide all four.
 */
package com.torvoza.forum.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.PaiViewPager;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tl_tab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tl_tab'", TabLayout.class);
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", PaiViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rl_finish = null;
    target.tl_tab = null;
    target.vp_content = null;

    this.target = null;
  }
}
