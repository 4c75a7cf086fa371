/*
 * Assigns the edit screen's toolbar, back area, four text fields and save button from the given
 * root by id, and each lookup requires the view to exist with the declared type. unbind nulls
 * every field and then the target, so a second call throws instead of clearing again.
 */
package com.torvoza.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class EditPersonInfoActivity_ViewBinding<T extends EditPersonInfoActivity> implements Unbinder {
  protected T target;

  public EditPersonInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.et_declaration = Utils.findRequiredViewAsType(source, R.id.et_declaration, "field 'et_declaration'", EditText.class);
    target.et_job = Utils.findRequiredViewAsType(source, R.id.et_job, "field 'et_job'", EditText.class);
    target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rl_finish = null;
    target.et_declaration = null;
    target.et_job = null;
    target.et_height = null;
    target.et_weight = null;
    target.btn_save = null;

    this.target = null;
  }
}
