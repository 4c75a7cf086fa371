/*
 * Binds the six views that HomeForumFragment marks with @BindView by looking up each id under the
 * given root view, and clears them again in unbind. findRequiredViewAsType fails when an id is
 * missing or has the wrong type, naming the field in its message. Because unbind sets each field
 * to null, the fragment's request callbacks check swipeRefreshLayout for null before using it.
 */
package com.torvoza.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeForumFragment_ViewBinding implements Unbinder {
  private HomeForumFragment target;

  /**
   * All fields are assigned at once from source, so the views exist before init runs.
   */
  public HomeForumFragment_ViewBinding(HomeForumFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_top_forum = Utils.findRequiredViewAsType(source, R.id.rl_top_forum, "field 'rl_top_forum'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.img_forum = Utils.findRequiredViewAsType(source, R.id.img_forum, "field 'img_forum'", SimpleDraweeView.class);
    target.tv_forum_name = Utils.findRequiredViewAsType(source, R.id.tv_forum_name, "field 'tv_forum_name'", TextView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeForumFragment target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_top_forum = null;
    target.swipeRefreshLayout = null;
    target.img_forum = null;
    target.tv_forum_name = null;
    target.tv_describe = null;
  }
}
