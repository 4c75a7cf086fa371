/*
 * ButterKnife-style view binding for RadarActivity. The constructor finds eight views by resource
 * id in the given root and stores each in the matching activity field, type-checked against the
 * expected class. unbind nulls the same eight fields and drops the target, so each binding
 * instance can be unbound once and a second call throws.
 */
package com.torvoza.forum.activity.Chat;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.RadarView.RadarView;

public class RadarActivity_ViewBinding<T extends RadarActivity> implements Unbinder {
  protected T target;

  /**
   * Any missing id or mismatched view type fails here, naming the field in the message. The
   * activity can therefore use these fields without null checks once binding succeeds.
   */
  public RadarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.radarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'radarView'", RadarView.class);
    target.rlDeleteLoacation = Utils.findRequiredViewAsType(source, R.id.rl_delete_location, "field 'rlDeleteLoacation'", RelativeLayout.class);
    target.tvViewAll = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
    target.tvViewNext = Utils.findRequiredViewAsType(source, R.id.tv_view_next, "field 'tvViewNext'", TextView.class);
    target.tvViewDynamic = Utils.findRequiredViewAsType(source, R.id.tv_view_dynamic, "field 'tvViewDynamic'", TextView.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // A null target means this binding was already cleared, and calling unbind again throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radarView = null;
    target.rlDeleteLoacation = null;
    target.tvViewAll = null;
    target.tvViewNext = null;
    target.tvViewDynamic = null;
    target.btnFinish = null;
    target.rlBottom = null;
    target.toolbar = null;

    // Clearing the target marks the binding as spent and releases the activity reference.
    this.target = null;
  }
}
