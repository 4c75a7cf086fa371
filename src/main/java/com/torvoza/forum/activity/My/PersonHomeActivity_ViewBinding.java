/*
 * Connects forty of PersonHomeActivity's fields to views found in a source view, with no click
 * listeners attached. Each lookup throws if the id is missing or the view does not match the
 * requested class, so the layout has to provide every id with a matching view type. Some ids
 * differ from the field names, so a layout id change must be made in the matching line here.
 * unbind sets every bound field back to null and clears target, which makes the binding
 * single-use.
 */
package com.torvoza.forum.activity.My;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.PagerSlidingTabStrip;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.noties.scrollable.ScrollableLayout;

public class PersonHomeActivity_ViewBinding<T extends PersonHomeActivity> implements Unbinder {
  protected T target;

  /**
   * Fields are filled in the order listed here; an exception on a later id leaves the earlier
   * fields already set.
   */
  public PersonHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_face_img = Utils.findRequiredViewAsType(source, R.id.rl_face_img, "field 'rl_face_img'", RelativeLayout.class);
    target.img_large_userface = Utils.findRequiredViewAsType(source, R.id.img_large_userface, "field 'img_large_userface'", SimpleDraweeView.class);
    // The id viewpager is bound to mViewPager, so the field name and the id differ here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", FrameLayout.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.icon_vip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'icon_vip'", ImageView.class);
    // The id tv_likes_num is bound to the field tv_like_num; the names differ by one letter.
    target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_likes_num, "field 'tv_like_num'", TextView.class);
    target.tv_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tv_follow_num'", TextView.class);
    target.tv_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tv_fans_num'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.ll_sign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'll_sign'", LinearLayout.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.iv_edit_sign = Utils.findRequiredViewAsType(source, R.id.iv_edit_sign, "field 'iv_edit_sign'", ImageView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.ll_userinfo_operation = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_operation, "field 'll_userinfo_operation'", LinearLayout.class);
    target.ll_userinfo_edit = Utils.findRequiredViewAsType(source, R.id.ll_userinfo_edit, "field 'll_userinfo_edit'", LinearLayout.class);
    target.ll_follow_operation = Utils.findRequiredViewAsType(source, R.id.ll_follow_operation, "field 'll_follow_operation'", LinearLayout.class);
    target.ll_unfollow_operation = Utils.findRequiredViewAsType(source, R.id.ll_unfollow_operation, "field 'll_unfollow_operation'", LinearLayout.class);
    // Bound with LinearLayout as the class, so the view under tv_chat_operation in the layout must
    // be a LinearLayout or a subclass for the cast to pass.
    target.tv_chat_operation = Utils.findRequiredViewAsType(source, R.id.tv_chat_operation, "field 'tv_chat_operation'", LinearLayout.class);
    // ScrollableLayout comes from the ru.noties.scrollable library, so the layout's root_userinfo
    // view must be that type.
    target.root_userinfo = Utils.findRequiredViewAsType(source, R.id.root_userinfo, "field 'root_userinfo'", ScrollableLayout.class);
    target.rl_first_circle = Utils.findRequiredViewAsType(source, R.id.rl_first_circle, "field 'rl_first_circle'", RelativeLayout.class);
    target.rl_second_circle = Utils.findRequiredViewAsType(source, R.id.rl_second_circle, "field 'rl_second_circle'", RelativeLayout.class);
    target.rl_third_circle = Utils.findRequiredViewAsType(source, R.id.rl_third_circle, "field 'rl_third_circle'", RelativeLayout.class);
    target.icon_arrow_left = Utils.findRequiredViewAsType(source, R.id.icon_arrow_left, "field 'icon_arrow_left'", ImageView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    // findRequiredView applies no cast, so both dividers are stored as plain View and any view
    // type in the layout is accepted.
    target.divider_bottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
    target.divider_top = Utils.findRequiredView(source, R.id.divider_top, "field 'divider_top'");
    target.tv_title_username = Utils.findRequiredViewAsType(source, R.id.tv_title_username, "field 'tv_title_username'", TextView.class);
    target.rl_rootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rl_rootview'", RelativeLayout.class);
    target.ll_sayhi = Utils.findRequiredViewAsType(source, R.id.ll_sayhi, "field 'll_sayhi'", LinearLayout.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    // The id userlevel_layout is bound to userLevelLayout, whose type is the app's own
    // UserLevelLayout widget.
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.userlevel_layout, "field 'userLevelLayout'", UserLevelLayout.class);
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    // The id rl_share is bound to the field rl_person_share.
    target.rl_person_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_person_share'", RelativeLayout.class);
    // The id image_user_head is bound to img_head, while a separate id, img_large_userface, is
    // bound above to its own field.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.image_user_head, "field 'img_head'", SimpleDraweeView.class);
  }

  /**
   * Only fields are cleared here; there are no listeners to detach because none were attached when
   * binding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_face_img = null;
    target.img_large_userface = null;
    target.mViewPager = null;
    target.sdv_header = null;
    target.mHeader = null;
    target.mPagerSlidingTabStrip = null;
    target.rl_title = null;
    target.icon_vip = null;
    target.tv_like_num = null;
    target.tv_follow_num = null;
    target.tv_fans_num = null;
    target.tv_username = null;
    target.ll_sign = null;
    target.tv_sign = null;
    target.iv_edit_sign = null;
    target.rl_finish = null;
    target.ll_userinfo_operation = null;
    target.ll_userinfo_edit = null;
    target.ll_follow_operation = null;
    target.ll_unfollow_operation = null;
    target.tv_chat_operation = null;
    target.root_userinfo = null;
    target.rl_first_circle = null;
    target.rl_second_circle = null;
    target.rl_third_circle = null;
    target.icon_arrow_left = null;
    target.ll_like = null;
    target.divider_bottom = null;
    target.divider_top = null;
    target.tv_title_username = null;
    target.rl_rootview = null;
    target.ll_sayhi = null;
    target.tv_distance = null;
    target.userLevelLayout = null;
    target.iv_edit = null;
    target.tv_edit = null;
    target.ll_follow = null;
    target.ll_fans = null;
    target.rl_person_share = null;
    target.img_head = null;

    // Clearing target last marks the binding as used, so later calls fail at the check above.
    this.target = null;
  }
}
