/*
 * Attaches a PaiFragment to 32 views of its inflated layout through ButterKnife and clears them
 * again in unbind; no listeners are registered here. The constructor runs once per inflated layout
 * and fills every field before it returns. The fragment can use any of these fields once binding
 * has completed. Unbind nulls the same fields in the same order and then drops target, which makes
 * the binding single-use.
 */
package com.torvoza.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.CyclePaiViewPager;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.PagerSlidingTabStrip;
import com.torvoza.forum.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Generic in the fragment type, so that a PaiFragment subclass can be bound by this same class.
 */
public class PaiFragment_ViewBinding<T extends PaiFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup here is required. A missing id in source aborts the whole bind with an exception
   * that names the field, and none of the later fields are set.
   */
  public PaiFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Top bar: avatar image, double-tap title text, title image and the toolbar itself.
    target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
    target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", DoubleTapTextView.class);
    target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field 'imv_pai'", SimpleDraweeView.class);
    target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
    // Carousel pager and its CircleIndicator, plus the layouts around them.
    target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.cycleViewpager, "field 'cycleViewPager'", CyclePaiViewPager.class);
    target.rlRecommendTopicTop = Utils.findRequiredViewAsType(source, R.id.rl_recommend_topic_top, "field 'rlRecommendTopicTop'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator_default, "field 'indicator'", CircleIndicator.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    // Block container and its rows. imvRedPoint is a plain ImageView cast like the others.
    target.llBlock = Utils.findRequiredViewAsType(source, R.id.ll_block, "field 'llBlock'", LinearLayout.class);
    target.rlBlockFriend = Utils.findRequiredViewAsType(source, R.id.rl_block_friend, "field 'rlBlockFriend'", RelativeLayout.class);
    target.rl_block_meet = Utils.findRequiredViewAsType(source, R.id.rl_block_meet, "field 'rl_block_meet'", RelativeLayout.class);
    target.imvRedPoint = Utils.findRequiredViewAsType(source, R.id.imv_red_point, "field 'imvRedPoint'", ImageView.class);
    target.rlBlockTopic = Utils.findRequiredViewAsType(source, R.id.rl_block_topic, "field 'rlBlockTopic'", RelativeLayout.class);
    target.rlBlockNearby = Utils.findRequiredViewAsType(source, R.id.rl_block_nearby, "field 'rlBlockNearby'", RelativeLayout.class);
    target.rlBlockTalent = Utils.findRequiredViewAsType(source, R.id.rl_block_talent, "field 'rlBlockTalent'", RelativeLayout.class);
    // dividerBlock, dividerRecommend, tabHold and dividerTab are bound as plain View with no cast,
    // so the layout may use any view class for them. Every other lookup fails if the view is not
    // of the declared class.
    target.dividerBlock = Utils.findRequiredView(source, R.id.divider_block, "field 'dividerBlock'");
    // The two RecyclerViews, rvTopic and rvHot, each sit with their surrounding containers.
    target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field 'llRecommendTopic'", LinearLayout.class);
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.dividerRecommend = Utils.findRequiredView(source, R.id.divider_recommend, "field 'dividerRecommend'");
    target.llRecommendHot = Utils.findRequiredViewAsType(source, R.id.ll_recommend_hot, "field 'llRecommendHot'", LinearLayout.class);
    target.rlDayHotTop = Utils.findRequiredViewAsType(source, R.id.rl_day_hot_top, "field 'rlDayHotTop'", RelativeLayout.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    // Header containers, the PagerSlidingTabStrip and the PaiViewPager.
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.tabHold = Utils.findRequiredView(source, R.id.tab_hold, "field 'tabHold'");
    target.dividerTab = Utils.findRequiredView(source, R.id.divider_tab, "field 'dividerTab'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PaiViewPager.class);
    // The refresh layout's id here is swipeRefreshLayout, which differs in case from the
    // swiperefreshlayout id used in ForumFragment's binding.
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Upload row and the TextView for its size.
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is nulled at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field set by the constructor, so the fragment keeps no views of a layout that
    // is being torn down.
    target.sdv_icon_pai = null;
    target.tvPai = null;
    target.imv_pai = null;
    target.paifragment_tool_bar = null;
    target.cycleViewPager = null;
    target.rlRecommendTopicTop = null;
    target.indicator = null;
    target.rlAd = null;
    target.llBlock = null;
    target.rlBlockFriend = null;
    target.rl_block_meet = null;
    target.imvRedPoint = null;
    target.rlBlockTopic = null;
    target.rlBlockNearby = null;
    target.rlBlockTalent = null;
    target.dividerBlock = null;
    target.llRecommendTopic = null;
    target.rvTopic = null;
    target.dividerRecommend = null;
    target.llRecommendHot = null;
    target.rlDayHotTop = null;
    target.rvHot = null;
    target.llHeaderContainer = null;
    target.llHeader = null;
    target.tabLayout = null;
    target.tabHold = null;
    target.dividerTab = null;
    target.viewPager = null;
    target.slRoot = null;
    target.swipeRefreshLayout = null;
    target.rlUpload = null;
    target.tvUploadSize = null;

    // Dropping target last is what makes a repeat unbind fail the check above.
    this.target = null;
  }
}
