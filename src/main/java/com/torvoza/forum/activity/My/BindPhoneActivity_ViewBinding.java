/*
 * Connects BindPhoneActivity to its layout. The constructor finds each needed view by id in the
 * source view, casts it and stores it in the activity's field, and routes clicks on the send-SMS,
 * bind and finish buttons to the activity's onClick. unbind undoes this by nulling every field,
 * removing the three click listeners and dropping the target, after which a further unbind throws.
 */
package com.torvoza.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * The three click targets are kept so that unbind can remove their listeners.
   */
  private View viewSendSms;

  private View viewBind;

  private View viewFinish;

  /**
   * @param target Target class for view binding.绑定目标类
   * @param source View on which IDs will be looked up.由该view去查找ID
   */
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;//绑定目标Class

    // A missing id, or a view of another type, fails here with a message naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ll_pic_code = Utils.findRequiredViewAsType(source, R.id.ll_pic_code, "field 'll_pic_code'", LinearLayout.class);
    target.edit_check = Utils.findRequiredViewAsType(source, R.id.edit_check, "field 'edit_check'", EditText.class);
    target.icon_phone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'icon_phone'", ImageView.class);
    target.icon_check = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'icon_check'", ImageView.class);
    target.icon_sms = Utils.findRequiredViewAsType(source, R.id.icon_sms, "field 'icon_sms'", ImageView.class);
    target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
    View view;
    // The send-SMS and bind buttons are fetched as plain views first, because the same view serves
    // both as the field and as the click target.
    view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'onClick'");
    target.btn_send_sms = Utils.castView(view, R.id.btn_send_sms, "field 'btn_send_sms'", Button.class);
    viewSendSms = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClick'");
    target.btn_bind = Utils.castView(view, R.id.btn_bind, "field 'btn_bind'", Button.class);
    viewBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_sms_code = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'edit_sms_code'", TextView.class);
    target.ll_change_pic = Utils.findRequiredViewAsType(source, R.id.ll_change_pic, "field 'll_change_pic'", LinearLayout.class);
    // The finish button gets only a click listener and no field.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.ll_pic_code = null;
    target.edit_check = null;
    target.icon_phone = null;
    target.icon_check = null;
    target.icon_sms = null;
    target.img_check = null;
    target.btn_send_sms = null;
    target.btn_bind = null;
    target.edit_phone = null;
    target.edit_sms_code = null;
    target.ll_change_pic = null;

    // Removing the listeners releases their references to the activity.
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewBind.setOnClickListener(null);
    viewBind = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;

    this.target = null;
  }
}
