/*
 * Fills the close icon, the claim button and the two text views of a NewGiftDialog from its
 * inflated view by id, and releases them again in unbind. The field names keep the target's mixed
 * naming styles exactly, because each one is assigned directly by name.
 */
package com.torvoza.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class NewGiftDialog_ViewBinding<T extends NewGiftDialog> implements Unbinder {
  protected T target;

  /**
   * All four ids are required, so a missing view or a wrong widget type stops the binding with an
   * exception.
   */
  public NewGiftDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.btnLoginGet = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'btnLoginGet'", Button.class);
    target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageView.class);
    target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
    target.tv_gold_name = Utils.findRequiredViewAsType(source, R.id.tv_gold_name, "field 'tv_gold_name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLoginGet = null;
    target.imv_close = null;
    target.tv_gold_num = null;
    target.tv_gold_name = null;

    this.target = null;
  }
}
