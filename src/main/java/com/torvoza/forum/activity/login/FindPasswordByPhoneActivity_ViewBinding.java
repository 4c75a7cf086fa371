/*
 * Binds FindPasswordByPhoneActivity's @BindView fields to the views in a given root view, and
 * unbind releases them again. The constructor looks up each id once and assigns the result to the
 * matching field. unbind clears the activity reference first and then sets every bound field to
 * null.
 */
package com.torvoza.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.Button.VariableStateButton;
import com.torvoza.forum.wedgit.WarningView;

public class FindPasswordByPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private FindPasswordByPhoneActivity target;

  /**
   * Every lookup is required: a missing id, or a view of the wrong type, makes ButterKnife throw,
   * and the quoted field description names the field in the message.
   */
  public FindPasswordByPhoneActivity_ViewBinding(FindPasswordByPhoneActivity target,
      View source) {
    this.target = target;

    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvCountryName =
        Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    // The divider fields are declared as plain View, so they use findRequiredView with no type
    // cast.
    target.dividerCountry = Utils.findRequiredView(source, R.id.divider_country, "field 'dividerCountry'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.linearName = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linearName'", LinearLayout.class);
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'iconCheck'", TextView.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
    target.imvCheck = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imvCheck'", ImageView.class);
    target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
    target.etCheckSms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'etCheckSms'", EditText.class);
    target.tvGetMessage = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tvGetMessage'", TextView.class);
    target.btnNextStep =
        Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", VariableStateButton.class);
    target.dividerPhone = Utils.findRequiredView(source, R.id.divider_phone, "field 'dividerPhone'");
    target.dividerPicCode = Utils.findRequiredView(source, R.id.divider_pic_code, "field 'dividerPicCode'");
    target.dividerSmsCode = Utils.findRequiredView(source, R.id.divider_sms_code, "field 'dividerSmsCode'");
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  /**
   * The guard makes a second unbind throw IllegalStateException. Setting each field to null drops
   * the activity's references to its views.
   */
  @Override public void unbind() {
    FindPasswordByPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvCountry = null;
    target.tvCountryName = null;
    target.rlCountry = null;
    target.dividerCountry = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.linearName = null;
    target.iconCheck = null;
    target.etCheck = null;
    target.imvCheck = null;
    target.rlCheck = null;
    target.tvSmsCode = null;
    target.etCheckSms = null;
    target.tvGetMessage = null;
    target.btnNextStep = null;
    target.dividerPhone = null;
    target.dividerPicCode = null;
    target.dividerSmsCode = null;
    target.warningView = null;
    target.tvTitle = null;
  }
}
