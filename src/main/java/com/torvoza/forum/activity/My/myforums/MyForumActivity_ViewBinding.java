/*
 * Fills MyForumActivity's title, close-button, tab and pager fields from the inflated layout, and
 * clears them on unbind. Each lookup is required and type-checked, so a missing id or a mismatched
 * view type fails during binding.
 */
package com.torvoza.forum.activity.My.myforums;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MyForumActivity_ViewBinding<T extends MyForumActivity> implements Unbinder {
  protected T target;

  public MyForumActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. A repeated call throws rather than nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.rl_finish = null;
    target.mTabLayout = null;
    target.viewpager = null;

    this.target = null;
  }
}
