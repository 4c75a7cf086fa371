/*
 * Binds the login form's views into the fields of a PasswordLoginFragment and clears them again.
 * The constructor looks up every view by id in the given root view and stores it on the target,
 * and unbind() nulls the same fields. Build the binding once per inflated layout and call unbind()
 * at most once.
 */
package com.torvoza.forum.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.ClearableEditText;
import com.dd.processbutton.iml.ActionProcessButton;

/**
 * The type parameter lets the same binding fill a PasswordLoginFragment or any subclass of it.
 */
public class PasswordLoginFragment_ViewBinding<T extends PasswordLoginFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind() runs; null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Every lookup is a required one: ButterKnife throws if an id is missing from the source view or
   * has the wrong type, so the layout must contain all seventeen ids.
   */
  public PasswordLoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the lookup fails.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", ActionProcessButton.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
    target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", ClearableEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", ClearableEditText.class);
    target.regist = Utils.findRequiredViewAsType(source, R.id.regist, "field 'regist'", TextView.class);
    target.forget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'forget'", TextView.class);
    // The field name and the id differ: rl_thirdlogin_tip is filled from R.id.con.
    target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.con, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
    target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
    // These two use findRequiredView without a type, so the fields receive a plain View with no
    // cast.
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.icon_username = Utils.findRequiredViewAsType(source, R.id.icon_username, "field 'icon_username'", ImageView.class);
    target.icon_password = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'icon_password'", ImageView.class);
    target.linear_name = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linear_name'", LinearLayout.class);
    target.image_dropdown = Utils.findRequiredViewAsType(source, R.id.image_dropdown, "field 'image_dropdown'", ImageView.class);
    target.rl_drop = Utils.findRequiredViewAsType(source, R.id.rl_drop, "field 'rl_drop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field so the null check and the clearing below work on one reference.
    T target = this.target;
    // A second unbind() on the same binding ends here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLogin = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.username = null;
    target.password = null;
    target.regist = null;
    target.forget = null;
    target.rl_thirdlogin_tip = null;
    target.ll_third = null;
    target.view_left = null;
    target.view_right = null;
    target.icon_username = null;
    target.icon_password = null;
    target.linear_name = null;
    target.image_dropdown = null;
    target.rl_drop = null;

    // Cleared last, so that any further unbind() call fails the check above.
    this.target = null;
  }
}
