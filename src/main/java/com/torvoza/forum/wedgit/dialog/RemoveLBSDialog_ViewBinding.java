/*
 * Assigns the btn_sure button of a RemoveLBSDialog from its view and nulls it on unbind. A second
 * unbind throws IllegalStateException, because target has already been cleared.
 */
package com.torvoza.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class RemoveLBSDialog_ViewBinding<T extends RemoveLBSDialog> implements Unbinder {
  protected T target;

  public RemoveLBSDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSure = null;

    this.target = null;
  }
}
