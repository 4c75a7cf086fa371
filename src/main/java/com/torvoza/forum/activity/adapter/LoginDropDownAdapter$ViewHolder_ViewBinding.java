package com.torvoza.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

/**
 * Binds the account name text, the delete area and the clickable row of a login drop-down item.
 * All three are required.
 */
public class LoginDropDownAdapter$ViewHolder_ViewBinding<T extends LoginDropDownAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LoginDropDownAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The field is named phone, but it is bound to R.id.textview.
    target.phone = Utils.findRequiredViewAsType(source, R.id.textview, "field 'phone'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", LinearLayout.class);
    target.linear_phone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linear_phone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone = null;
    target.delete = null;
    target.linear_phone = null;

    this.target = null;
  }
}
