/*
 * Looks up the views of a grid item's layout by resource ID, stores them in the holder's fields,
 * and clears those fields again on unbind. The constructor must run against the inflated item view
 * before the holder reads any of these fields. After that, unbind may be called once, and the
 * holder's view fields read as null from then on. The lookups cover the grid rows, three site
 * entries, the weather row, two dividers, the content text, the title image and the hot section.
 */
package com.torvoza.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeAdapter$GridViewHolder_ViewBinding<T extends HomeAdapter.GridViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled. It stays set from construction until unbind, and its being
   * null is what tells a later unbind that the bindings are already gone.
   */
  protected T target;

  /**
   * Each lookup searches source's view tree for the ID. A missing view, or one of the wrong class,
   * makes ButterKnife throw IllegalStateException naming the quoted field, so a layout that drops
   * or retypes any of these IDs fails here rather than later.
   */
  public HomeAdapter$GridViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.gridOne = Utils.findRequiredViewAsType(source, R.id.grid_one, "field 'gridOne'", LinearLayout.class);
    target.gridTwo = Utils.findRequiredViewAsType(source, R.id.grid_two, "field 'gridTwo'", LinearLayout.class);
    target.gridHolder = Utils.findRequiredViewAsType(source, R.id.grid_holder, "field 'gridHolder'", LinearLayout.class);
    target.ll_site = Utils.findRequiredViewAsType(source, R.id.ll_site, "field 'll_site'", LinearLayout.class);
    target.ll_site_first = Utils.findRequiredViewAsType(source, R.id.ll_site_first, "field 'll_site_first'", LinearLayout.class);
    target.ll_site_second = Utils.findRequiredViewAsType(source, R.id.ll_site_second, "field 'll_site_second'", LinearLayout.class);
    target.ll_site_third = Utils.findRequiredViewAsType(source, R.id.ll_site_third, "field 'll_site_third'", LinearLayout.class);
    target.tv_first_site_title = Utils.findRequiredViewAsType(source, R.id.tv_first_site_title, "field 'tv_first_site_title'", TextView.class);
    target.tv_first_site_content = Utils.findRequiredViewAsType(source, R.id.tv_first_site_content, "field 'tv_first_site_content'", TextView.class);
    target.tv_second_site_title = Utils.findRequiredViewAsType(source, R.id.tv_second_site_title, "field 'tv_second_site_title'", TextView.class);
    target.tv_second_site_content = Utils.findRequiredViewAsType(source, R.id.tv_second_site_content, "field 'tv_second_site_content'", TextView.class);
    target.tv_third_site_title = Utils.findRequiredViewAsType(source, R.id.tv_third_site_title, "field 'tv_third_site_title'", TextView.class);
    target.tv_third_site_content = Utils.findRequiredViewAsType(source, R.id.tv_third_site_content, "field 'tv_third_site_content'", TextView.class);
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
    target.imvWeather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imvWeather'", ImageView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    // Uses the untyped lookup, so any View class at this ID is accepted; only its absence throws.
    target.dividerSite = Utils.findRequiredView(source, R.id.divider_site, "field 'dividerSite'");
    target.spaceGrid = Utils.findRequiredViewAsType(source, R.id.space_grid, "field 'spaceGrid'", Space.class);
    target.dividerWeather = Utils.findRequiredView(source, R.id.divider_weather, "field 'dividerWeather'");
    // The content text is the app's own AutoTextView, so the element at tv_content must be that
    // class or a subclass of it.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", AutoTextView.class);
    target.sdv_image_title = Utils.findRequiredViewAsType(source, R.id.sdv_image_title, "field 'sdv_image_title'", SimpleDraweeView.class);
    target.linHot = Utils.findRequiredViewAsType(source, R.id.lin_hot, "field 'linHot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the bindings were cleared, throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridOne = null;
    target.gridTwo = null;
    target.gridHolder = null;
    target.ll_site = null;
    target.ll_site_first = null;
    target.ll_site_second = null;
    target.ll_site_third = null;
    target.tv_first_site_title = null;
    target.tv_first_site_content = null;
    target.tv_second_site_title = null;
    target.tv_second_site_content = null;
    target.tv_third_site_title = null;
    target.tv_third_site_content = null;
    target.llWeather = null;
    target.imvWeather = null;
    target.tvWeather = null;
    target.dividerSite = null;
    target.spaceGrid = null;
    target.dividerWeather = null;
    target.tv_content = null;
    target.sdv_image_title = null;
    target.linHot = null;

    // Dropping the holder reference is what makes the check above fail on any later call.
    this.target = null;
  }
}
