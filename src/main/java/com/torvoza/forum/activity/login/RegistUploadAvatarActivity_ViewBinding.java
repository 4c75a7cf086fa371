/*
 * Connects RegistUploadAvatarActivity's annotated fields and its onClick method to the inflated
 * layout. The constructor looks up four clickable views; rl_finish gets a listener but no field,
 * and icon_avatar gets a field but no listener. Each click goes through a
 * DebouncingOnClickListener to target.onClick. unbind clears the fields and listeners and may run
 * only once.
 */
package com.torvoza.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RegistUploadAvatarActivity_ViewBinding<T extends RegistUploadAvatarActivity> implements Unbinder {
  protected T target;

  private View viewBtnFinishRegist;

  private View viewRlChangeAvatar;

  private View viewRlStepOver;

  private View viewRlFinish;

  /**
   * Each Utils.findRequiredView call throws if the id is absent, so every bound view must exist in
   * the source layout. Each clickable view is kept in a field so unbind can detach its listener
   * later.
   */
  public RegistUploadAvatarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish_regist, "field 'btn_finish_regist' and method 'onClick'");
    target.btn_finish_regist = Utils.castView(view, R.id.btn_finish_regist, "field 'btn_finish_regist'", Button.class);
    viewBtnFinishRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_avatar, "field 'rl_change_avatar' and method 'onClick'");
    target.rl_change_avatar = Utils.castView(view, R.id.rl_change_avatar, "field 'rl_change_avatar'", RelativeLayout.class);
    viewRlChangeAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_step_over, "field 'rl_step_over' and method 'onClick'");
    target.rl_step_over = Utils.castView(view, R.id.rl_step_over, "field 'rl_step_over'", RelativeLayout.class);
    viewRlStepOver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.icon_avatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'icon_avatar'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_finish_regist = null;
    target.rl_change_avatar = null;
    target.rl_step_over = null;
    target.icon_avatar = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // the activity.
    viewBtnFinishRegist.setOnClickListener(null);
    viewBtnFinishRegist = null;
    viewRlChangeAvatar.setOnClickListener(null);
    viewRlChangeAvatar = null;
    viewRlStepOver.setOnClickListener(null);
    viewRlStepOver = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;

    this.target = null;
  }
}
