/*
 * Binds the five views of FinishTaskDialog. The constructor looks each view up by id in source and
 * stores it in the dialog's field. unbind clears those fields and its own reference.
 */
package com.torvoza.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class FinishTaskDialog_ViewBinding<T extends FinishTaskDialog> implements Unbinder {
  protected T target;

  public FinishTaskDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has a different type.
    target.tv_earned = Utils.findRequiredViewAsType(source, R.id.tv_earned, "field 'tv_earned'", TextView.class);
    target.tv_task = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tv_task'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_diamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tv_diamond'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_earned = null;
    target.tv_task = null;
    target.tv_score = null;
    target.tv_diamond = null;
    target.btn_confirm = null;

    this.target = null;
  }
}
