/*
 * Assigns the checkbox and both buttons of a NearbyHintDialog from its layout by id, and clears
 * them again on unbind. Unbinding a second time throws IllegalStateException.
 */
package com.torvoza.forum.wedgit.dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class NearbyHintDialog_ViewBinding<T extends NearbyHintDialog> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so the layout must contain all three ids with the matching widget
   * types.
   */
  public NearbyHintDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkbox = null;
    target.btnCancel = null;
    target.btnSure = null;

    // Nulling target after the fields is what makes any later unbind call hit the exception above.
    this.target = null;
  }
}
