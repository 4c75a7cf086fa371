/*
 * Connects the views of a ChatFragment's layout to the fragment's fields, and later disconnects
 * them. The constructor runs once the fragment's view exists: it looks up each id in source and
 * casts the view to the field's type. unbind clears the same fields and drops the target, so it
 * may run only once per binding.
 */
package com.torvoza.forum.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  public ChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is absent from source or the
    // view has another type, and the description string names the field in that error. A layout
    // change that removes or retypes one of these views therefore fails here, when the views are
    // bound.
    target.tvTabMessage = Utils.findRequiredViewAsType(source, R.id.tv_tab_message, "field 'tvTabMessage'", TextView.class);
    target.tvTabContacts = Utils.findRequiredViewAsType(source, R.id.tv_tab_contacts, "field 'tvTabContacts'", TextView.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.ll_nologin = Utils.findRequiredViewAsType(source, R.id.ll_nologin, "field 'll_nologin'", LinearLayout.class);
    target.btn_gologin = Utils.findRequiredViewAsType(source, R.id.btn_gologin, "field 'btn_gologin'", Button.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.imvChatSetting = Utils.findRequiredViewAsType(source, R.id.imv_chat_setting, "field 'imvChatSetting'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTabMessage = null;
    target.tvTabContacts = null;
    target.tool_bar = null;
    target.ll_nologin = null;
    target.btn_gologin = null;
    target.sdv_icon = null;
    target.imvChatSetting = null;
    target.viewPager = null;

    // Dropping target releases the fragment, and any later unbind call then hits the check above.
    this.target = null;
  }
}
