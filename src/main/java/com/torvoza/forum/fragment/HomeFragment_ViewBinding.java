/*
 * Attaches a HomeFragment to nine views of its inflated layout through ButterKnife, casting each
 * view to its field's type, and detaches them again in unbind. No click listeners are set here,
 * because HomeFragment wires its own in setupViews, so unbind only clears fields.
 */
package com.torvoza.forum.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.DoubleTapSimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.FixedViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or the view has a different type, naming
   * the quoted field. A layout change therefore fails at bind time rather than as a later
   * NullPointerException.
   */
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_hometitle = Utils.findRequiredViewAsType(source, R.id.tv_hometitle, "field 'tv_hometitle'", DoubleTapTextView.class);
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.imv_search = Utils.findRequiredViewAsType(source, R.id.imv_search, "field 'imv_search'", SimpleDraweeView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", FixedViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.rlTabRight = Utils.findRequiredViewAsType(source, R.id.rl_tab_right, "field 'rlTabRight'", RelativeLayout.class);
    target.flTab = Utils.findRequiredViewAsType(source, R.id.fl_tab, "field 'flTab'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, HomeFragment code that reads these fields, such as the sdv_icon check in
    // refreshAvatar, sees null.
    target.tv_hometitle = null;
    target.imv_title = null;
    target.sdv_icon = null;
    target.imv_search = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.tool_bar = null;
    target.rlTabRight = null;
    target.flTab = null;

    this.target = null;
  }
}
