/*
 * Binds MyLikeActiivty's toolbar, close button, tab layout and view pager to its fields by id, and
 * throws an exception when any view is missing or of another type. unbind clears the four fields
 * and drops the activity reference.
 */
package com.torvoza.forum.activity.My;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MyLikeActiivty_ViewBinding<T extends MyLikeActiivty> implements Unbinder {
  protected T target;

  public MyLikeActiivty_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. The first one sets target to null, so calling again throws
    // rather than repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rl_finish = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
