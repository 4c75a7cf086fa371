/*
 * Binds GoldLowDialog's three views by id into its fields when constructed; unbind sets them and
 * its target to null, and throws if called again.
 */
package com.torvoza.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class GoldLowDialog_ViewBinding<T extends GoldLowDialog> implements Unbinder {
  protected T target;

  public GoldLowDialog_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the field named.
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_left = null;
    target.btn_right = null;
    target.tv_des = null;

    this.target = null;
  }
}
