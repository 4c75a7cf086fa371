/*
 * Binds a settings row holder to its layout. The constructor looks up the title text view and the
 * toggle by id inside the row view and stores them in the holder's fields, failing if either is
 * missing. unbind clears both fields and the stored holder, so a second call throws
 * IllegalStateException.
 */
package com.torvoza.forum.activity.Setting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.ToggleButton;

public class SettingEMChatAdapter$MyViewHolder_ViewBinding<T extends SettingEMChatAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public SettingEMChatAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.setting_title, "field 'title'", TextView.class);
    target.setting_togglebutton = Utils.findRequiredViewAsType(source, R.id.setting_togglebutton, "field 'setting_togglebutton'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.setting_togglebutton = null;

    this.target = null;
  }
}
