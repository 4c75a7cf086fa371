/*
 * Connects PersonBgChangeActivity's five annotated fields to views found in a source view, and
 * unbind clears them again. Each lookup throws if its id is missing or the view has the wrong
 * type, so the layout must contain all five ids. After unbind the binding cannot be used a second
 * time.
 */
package com.torvoza.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PersonBgChangeActivity_ViewBinding<T extends PersonBgChangeActivity> implements Unbinder {
  protected T target;

  public PersonBgChangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id in source, casts it to the given class and names the
    // field in the exception if either step fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_change = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rl_change'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.rl_finish = null;
    target.rl_change = null;
    target.tv_title = null;
    target.toolbar = null;

    this.target = null;
  }
}
