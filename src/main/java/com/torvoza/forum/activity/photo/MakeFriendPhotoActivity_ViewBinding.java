/*
 * ButterKnife binding for MakeFriendPhotoActivity. It fills four view fields of the target from
 * the source view and nulls them in unbind. After unbind the binding keeps no reference to the
 * target.
 */
package com.torvoza.forum.activity.photo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class MakeFriendPhotoActivity_ViewBinding<T extends MakeFriendPhotoActivity> implements Unbinder {
  protected T target;

  public MakeFriendPhotoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has a different type. The quoted
    // field name is used in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rl_finish = null;
    target.tv_tips = null;
    target.gridView = null;

    this.target = null;
  }
}
