/*
 * Connects a ForumFragment to the views of its inflated layout through ButterKnife. The
 * constructor looks up each required view by id and stores it in a field of the fragment. It also
 * routes clicks on two of those views to the fragment's onClick, and unbind undoes all of this.
 * The constructor must run once per inflated layout, before the fragment reads these fields.
 * Unbind must then run once when that layout goes away, because until then the binding holds the
 * fragment and the two clickable views.
 */
package com.torvoza.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.DoubleTapRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Generic, so that a subclass of ForumFragment can be bound by this same class. A null target
 * means unbind has already run.
 */
public class ForumFragment_ViewBinding<T extends ForumFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener from the avatar view; the fragment's
   * own sdv_icon field is cleared separately.
   */
  private View sdvIconView;

  private View ivPublishView;

  public ForumFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    // Looked up untyped first because the same View is both cast into sdv_icon and given a
    // listener. The description names both uses for the exception ButterKnife raises when the id
    // is missing from source.
    view = Utils.findRequiredView(source, R.id.sdv_icon, "field 'sdv_icon' and method 'onClick'");
    target.sdv_icon = Utils.castView(view, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    sdvIconView = view;
    // The debouncing listener turns a rapid double tap into a single onClick on the fragment
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", DoubleTapRelativeLayout.class);
    target.imv_publish = Utils.findRequiredViewAsType(source, R.id.imv_publish, "field 'imv_publish'", SimpleDraweeView.class);
    // The view with id iv_publish only gets a listener and is never stored on the fragment. It is
    // a different view from imv_publish, which is bound just above.
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'onClick'");
    ivPublishView = view;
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
    // Target is nulled at the end of unbind, so a second call fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tool_bar = null;
    target.sdv_icon = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_top = null;
    target.imv_publish = null;

    // Listeners are removed before the views are dropped, so the anonymous listeners, which
    // capture target, stop keeping the fragment reachable from the view tree.
    sdvIconView.setOnClickListener(null);
    sdvIconView = null;
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;

    this.target = null;
  }
}
