/*
 * Connects RegistUserInfoActivity's annotated fields to views under a given root, and sends clicks
 * on btn_next and rl_finish to the activity's onClick. The constructor looks up each id as a
 * required view of the stated type, so a missing or mistyped view fails at bind time. unbind nulls
 * every bound field, detaches both click listeners and drops the target, and calling it a second
 * time throws IllegalStateException.
 */
package com.torvoza.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.WarningView;

/**
 * The type parameter lets the same binding fill fields on subclasses of the activity.
 */
public class RegistUserInfoActivity_ViewBinding<T extends RegistUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The click-bound views are kept so unbind can detach their listeners.
   */
  private View btnNextView;

  private View rlFinishView;

  public RegistUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the error raised when the view is missing or of the wrong
    // type.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsernameEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEditText'", EditText.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.tiaokuan_check = Utils.findRequiredViewAsType(source, R.id.tiaokuan_check, "field 'tiaokuan_check'", CheckBox.class);
    target.tiaokuan_html = Utils.findRequiredViewAsType(source, R.id.tiaokuan_html, "field 'tiaokuan_html'", TextView.class);
    target.icon_regist_male = Utils.findRequiredViewAsType(source, R.id.icon_regist_male, "field 'icon_regist_male'", ImageView.class);
    target.icon_regist_female = Utils.findRequiredViewAsType(source, R.id.icon_regist_female, "field 'icon_regist_female'", ImageView.class);
    target.tv_female_label = Utils.findRequiredViewAsType(source, R.id.tv_female_label, "field 'tv_female_label'", TextView.class);
    target.tv_male_label = Utils.findRequiredViewAsType(source, R.id.tv_male_label, "field 'tv_male_label'", TextView.class);
    target.rl_view_password = Utils.findRequiredViewAsType(source, R.id.rl_view_password, "field 'rl_view_password'", RelativeLayout.class);
    target.icon_view_password = Utils.findRequiredViewAsType(source, R.id.icon_view_password, "field 'icon_view_password'", ImageView.class);
    target.icon_username = Utils.findRequiredViewAsType(source, R.id.icon_username, "field 'icon_username'", ImageView.class);
    target.icon_password = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'icon_password'", ImageView.class);
    // btn_next is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    // The debouncing listener filters repeated clicks before passing one on to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_finish has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target doubles as a marker that the bindings are still active, which makes a second
    // unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTextView = null;
    target.mUsernameEditText = null;
    target.mPasswordEditText = null;
    target.mWarningView = null;
    target.tiaokuan_check = null;
    target.tiaokuan_html = null;
    target.icon_regist_male = null;
    target.icon_regist_female = null;
    target.tv_female_label = null;
    target.tv_male_label = null;
    target.rl_view_password = null;
    target.icon_view_password = null;
    target.icon_username = null;
    target.icon_password = null;
    target.btn_next = null;

    // Listeners are removed before the view references are dropped, so clicks no longer reach the
    // activity after unbinding.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;

    this.target = null;
  }
}
