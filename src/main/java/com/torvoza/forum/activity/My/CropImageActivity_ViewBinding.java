/*
 * Assigns the crop screen's image view and two buttons from the given root by id, requiring each
 * one to exist with the declared type, and clears them on unbind; a second unbind throws.
 */
package com.torvoza.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class CropImageActivity_ViewBinding<T extends CropImageActivity> implements Unbinder {
  protected T target;

  public CropImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imv_crop = Utils.findRequiredViewAsType(source, R.id.imv_crop, "field 'imv_crop'", ImageView.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imv_crop = null;
    target.btn_cancel = null;
    target.btn_confirm = null;

    this.target = null;
  }
}
