/*
 * Assigns the activity's rl_finish, mTabLayout and viewpager fields from views found by id under
 * the source view, and throws if one is missing or has the wrong type. unbind nulls all three
 * fields and the target; calling it twice throws IllegalStateException.
 */
package com.torvoza.forum.activity.My.mypai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MyPaiActivity_ViewBinding<T extends MyPaiActivity> implements Unbinder {
  protected T target;

  public MyPaiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.mTabLayout = null;
    target.viewpager = null;
  }
}
