/*
 * Connects ThirdLoginBindPhoneActivity to its layout in the ButterKnife style. The constructor
 * looks up each required view in source, assigns it to the activity's field, and attaches
 * debouncing click listeners that all call the activity's single onClick. unbind reverses this by
 * nulling the fields and detaching listeners, and can run only once.
 */
package com.torvoza.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.WarningView;

public class ThirdLoginBindPhoneActivity_ViewBinding<T extends ThirdLoginBindPhoneActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value here is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listeners from these three views.
   */
  private View viewFinish;

  private View viewNext;

  private View viewBindAccount;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here with an exception
   * naming the field or method, instead of leaving a null field.
   */
  public ThirdLoginBindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditText.class);
    target.mSmsEditText = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'mSmsEditText'", EditText.class);
    target.mSmsButton = Utils.findRequiredViewAsType(source, R.id.sms, "field 'mSmsButton'", Button.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    target.checkView = Utils.findRequiredView(source, R.id.view_check, "field 'checkView'");
    target.tv_bind_tip = Utils.findRequiredViewAsType(source, R.id.tv_bind_tip, "field 'tv_bind_tip'", TextView.class);
    target.ll_bind_account = Utils.findRequiredViewAsType(source, R.id.ll_bind_acount, "field 'll_bind_account'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewFinish = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The SMS button is not looked up again; it reuses the field bound above, so this line must
    // come after that assignment.
    target.mSmsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_account, "method 'onClick'");
    viewBindAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTextView = null;
    target.mPhoneEditText = null;
    target.mSmsEditText = null;
    target.mSmsButton = null;
    target.mWarningView = null;
    target.rl_check = null;
    target.imv_check = null;
    target.et_check = null;
    target.checkView = null;
    target.tv_bind_tip = null;
    target.ll_bind_account = null;

    // Detaches each stored click view so it no longer holds a reference back to the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBindAccount.setOnClickListener(null);
    viewBindAccount = null;

    this.target = null;
  }
}
