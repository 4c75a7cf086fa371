/*
 * Binds the home header's views into its holder: the carousel pager, ad container, page indicator,
 * ad title text and title bar. These use the app's custom CycleViewPager, QfRelativeLayout and
 * CircleIndicator types, and unbind nulls them again.
 */
package com.torvoza.forum.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.CycleViewPager;
import com.torvoza.forum.wedgit.QfRelativeLayout;

public class HomeAdapter$HomeTopItemViewHolder_ViewBinding<T extends HomeAdapter.HomeTopItemViewHolder> implements Unbinder {
  protected T target;

  public HomeAdapter$HomeTopItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewPager'", CycleViewPager.class);
    target.rl_topad = Utils.findRequiredViewAsType(source, R.id.rl_topad, "field 'rl_topad'", QfRelativeLayout.class);
    // The field circleIndiator is bound to the ID circleIndicator, so the two are spelled
    // differently and must each be searched for separately when renaming.
    target.circleIndiator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndiator'", CircleIndicator.class);
    target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
    target.ll_top_ad_title = Utils.findRequiredViewAsType(source, R.id.ll_top_ad_title, "field 'll_top_ad_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeViewPager = null;
    target.rl_topad = null;
    target.circleIndiator = null;
    target.tv_ad_title = null;
    target.ll_top_ad_title = null;

    this.target = null;
  }
}
