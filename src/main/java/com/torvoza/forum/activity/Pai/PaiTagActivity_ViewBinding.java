/*
 * Connects PaiTagActivity's fields to the views in its layout. The constructor looks up each id in
 * source and stores the view in the field of the same name. unbind sets every one of those fields
 * back to null and then drops target. The activity can use the fields only between these two
 * calls. The bound views include the toolbar, the refresh layout, a web view, tabs and a pager, a
 * topic header with image, title, author and count, five participant avatars, and a floating
 * button.
 */
package com.torvoza.forum.activity.Pai;

import android.view.View;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapRelativeLayout;
import com.torvoza.forum.wedgit.TouchWebView;
import ru.noties.scrollable.ScrollableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

/**
 * The type parameter lets this binding fill the fields of PaiTagActivity or of any subclass of it.
 */
public class PaiTagActivity_ViewBinding<T extends PaiTagActivity> implements Unbinder {
  /**
   * The activity being bound. It becomes null once unbind has run, and that is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * Every lookup is required. A missing id, or a view whose class differs from the field's, throws
   * at once with the quoted field name, so the layout and the fields must match before the
   * activity touches any of them.
   */
  public PaiTagActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    // The field is typed as TouchWebView, so the layout must use that class for this id.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", TouchWebView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.pai_topic_detail = Utils.findRequiredViewAsType(source, R.id.pai_topic_detail, "field 'pai_topic_detail'", LinearLayout.class);
    target.topic_image_bg = Utils.findRequiredViewAsType(source, R.id.topic_image_bg, "field 'topic_image_bg'", SimpleDraweeView.class);
    target.ll_view_topic_detail = Utils.findRequiredViewAsType(source, R.id.ll_view_topic_detail, "field 'll_view_topic_detail'", LinearLayout.class);
    target.tv_view_operate = Utils.findRequiredViewAsType(source, R.id.tv_view_operate, "field 'tv_view_operate'", TextView.class);
    target.tip_arrow = Utils.findRequiredViewAsType(source, R.id.tip_arrow, "field 'tip_arrow'", SimpleDraweeView.class);
    target.ll_topic_detail = Utils.findRequiredViewAsType(source, R.id.ll_topic_detail, "field 'll_topic_detail'", LinearLayout.class);
    // This view is looked up without a cast, so any view class fits this id.
    target.view_webview_top = Utils.findRequiredView(source, R.id.view_webview_top, "field 'view_webview_top'");
    target.img_author = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'img_author'", SimpleDraweeView.class);
    target.tv_topic_title = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tv_topic_title'", TextView.class);
    target.tv_topic_participate_num = Utils.findRequiredViewAsType(source, R.id.tv_topic_participate_num, "field 'tv_topic_participate_num'", TextView.class);
    // The layout must use DoubleTapRelativeLayout for this id, or the cast check fails.
    target.rl_top_doubletap = Utils.findRequiredViewAsType(source, R.id.rl_top_doubletap, "field 'rl_top_doubletap'", DoubleTapRelativeLayout.class);
    target.icon_pai_photo = Utils.findRequiredViewAsType(source, R.id.icon_pai_photo, "field 'icon_pai_photo'", FloatingActionButton.class);
    // The view with this id must be the ScrollableLayout class from ru.noties.scrollable.
    target.scrollable_layout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollable_layout'", ScrollableLayout.class);
    target.ll_participants = Utils.findRequiredViewAsType(source, R.id.ll_participants, "field 'll_participants'", LinearLayout.class);
    // Each of the five avatar fields is bound from its own id, so adding or removing an avatar
    // means changing this constructor, unbind and the layout together.
    target.sdv_head_one = Utils.findRequiredViewAsType(source, R.id.sdv_head_one, "field 'sdv_head_one'", SimpleDraweeView.class);
    target.sdv_head_two = Utils.findRequiredViewAsType(source, R.id.sdv_head_two, "field 'sdv_head_two'", SimpleDraweeView.class);
    target.sdv_head_thress = Utils.findRequiredViewAsType(source, R.id.sdv_head_thress, "field 'sdv_head_thress'", SimpleDraweeView.class);
    target.sdv_head_four = Utils.findRequiredViewAsType(source, R.id.sdv_head_four, "field 'sdv_head_four'", SimpleDraweeView.class);
    target.sdv_head_five = Utils.findRequiredViewAsType(source, R.id.sdv_head_five, "field 'sdv_head_five'", SimpleDraweeView.class);
    target.tv_participants_num = Utils.findRequiredViewAsType(source, R.id.tv_participants_num, "field 'tv_participants_num'", TextView.class);
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field filled in the constructor is set to null here, so the activity keeps no view
    // references after unbinding.
    target.toolbar = null;
    target.swiperefreshlayout = null;
    target.webview = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.rl_finish = null;
    target.rl_share = null;
    target.pai_topic_detail = null;
    target.topic_image_bg = null;
    target.ll_view_topic_detail = null;
    target.tv_view_operate = null;
    target.tip_arrow = null;
    target.ll_topic_detail = null;
    target.view_webview_top = null;
    target.img_author = null;
    target.tv_topic_title = null;
    target.tv_topic_participate_num = null;
    target.rl_top_doubletap = null;
    target.icon_pai_photo = null;
    target.scrollable_layout = null;
    target.ll_participants = null;
    target.sdv_head_one = null;
    target.sdv_head_two = null;
    target.sdv_head_thress = null;
    target.sdv_head_four = null;
    target.sdv_head_five = null;
    target.tv_participants_num = null;
    target.top_view = null;

    // target is cleared last, which marks this binding as used.
    this.target = null;
  }
}
