/*
 * Connects the activity's seven view fields to views found by id under a root view. Butter Knife's
 * findRequiredViewAsType throws IllegalStateException when a view is missing or has the wrong
 * type. unbind sets every field and the stored target to null, so the activity's fields go back to
 * null after teardown.
 */
package com.torvoza.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class Pai_NewForumSquareActivity_ViewBinding<T extends Pai_NewForumSquareActivity> implements Unbinder {
  protected T target;

  public Pai_NewForumSquareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_pai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rl_finish = null;
    target.rl_pai = null;
    target.rlUpload = null;
    target.tvUploadSize = null;

    this.target = null;
  }
}
