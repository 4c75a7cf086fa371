/*
 * Binds the home fragment's views into the fields of a HomeMainFragment target, then releases them
 * on request. The constructor finds each required view in the source view tree by its id and
 * assigns it to the matching field of the target. unbind() later clears those same fields, so the
 * two methods must stay in step when a field is added or removed.
 */
package com.torvoza.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class HomeMainFragment_ViewBinding<T extends HomeMainFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is a required one, so the layout under source must contain every id listed. The
   * string argument names the field being bound.
   */
  public HomeMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.home_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'home_recyclerview'", RecyclerView.class);
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    target.famHome = Utils.findRequiredViewAsType(source, R.id.multiple_actions_left, "field 'famHome'", FloatingActionsMenu.class);
    target.fabForum = Utils.findRequiredViewAsType(source, R.id.fab_forum, "field 'fabForum'", FloatingActionButton.class);
    target.fabPai = Utils.findRequiredViewAsType(source, R.id.fab_pai, "field 'fabPai'", FloatingActionButton.class);
    target.fabVideo = Utils.findRequiredViewAsType(source, R.id.fab_video, "field 'fabVideo'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind() throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.home_recyclerview = null;
    target.cover = null;
    target.famHome = null;
    target.fabForum = null;
    target.fabPai = null;
    target.fabVideo = null;

    this.target = null;
  }
}
