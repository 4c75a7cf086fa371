/*
 * Connects the activity's eleven view fields to views found by id under the given root and clears
 * them again on unbind. Each lookup goes through findRequiredViewAsType, which throws with the
 * quoted field name in its message if the id is missing or the view has another type. unbind
 * copies the target to a local, throws IllegalStateException when the bindings were already
 * cleared, then sets every field to null.
 */
package com.torvoza.forum.activity.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.dd.processbutton.iml.ActionProcessButton;

public class BindAccountActivity_ViewBinding<T extends BindAccountActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here as its already-cleared
   * marker.
   */
  protected T target;

  public BindAccountActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.edit_username = Utils.findRequiredViewAsType(view, R.id.edit_username, "field 'edit_username'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(view, R.id.edit_password, "field 'edit_password'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(view, R.id.btn_login, "field 'btn_login'", ActionProcessButton.class);
    target.tv_forget = Utils.findRequiredViewAsType(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    target.tv_regist = Utils.findRequiredViewAsType(view, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    target.btn_finish = Utils.findRequiredViewAsType(view, R.id.btn_finish, "field 'btn_finish'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_view_password = Utils.findRequiredViewAsType(view, R.id.rl_view_password, "field 'rl_view_password'", RelativeLayout.class);
    target.icon_view_password = Utils.findRequiredViewAsType(view, R.id.icon_view_password, "field 'icon_view_password'", ImageView.class);
    target.icon_username = Utils.findRequiredViewAsType(view, R.id.icon_username, "field 'icon_username'", ImageView.class);
    target.icon_password = Utils.findRequiredViewAsType(view, R.id.icon_password, "field 'icon_password'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_username = null;
    target.edit_password = null;
    target.btn_login = null;
    target.tv_forget = null;
    target.tv_regist = null;
    target.btn_finish = null;
    target.toolbar = null;
    target.rl_view_password = null;
    target.icon_view_password = null;
    target.icon_username = null;
    target.icon_password = null;

    // Clearing the target last makes any later unbind call throw.
    this.target = null;
  }
}
