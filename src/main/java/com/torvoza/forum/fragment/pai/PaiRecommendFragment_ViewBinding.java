/*
 * Binds the four views of PaiRecommendFragment from the inflated layout and clears them on unbind.
 * Utils.findRequiredViewAsType throws when an id is missing or its view has another type.
 */
package com.torvoza.forum.fragment.pai;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiRecommendFragment_ViewBinding<T extends PaiRecommendFragment> implements Unbinder {
  protected T target;

  public PaiRecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView_hot = Utils.findRequiredViewAsType(source, R.id.recyclerView_hot, "field 'recyclerView_hot'", RecyclerView.class);
    target.publish_pai_failed_notice = Utils.findRequiredViewAsType(source, R.id.publish_pai_failed_notice, "field 'publish_pai_failed_notice'", TextView.class);
    target.btn_scroll_top = Utils.findRequiredViewAsType(source, R.id.btn_scroll_top, "field 'btn_scroll_top'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swiperefreshlayout = null;
    target.recyclerView_hot = null;
    target.publish_pai_failed_notice = null;
    target.btn_scroll_top = null;

    // Dropping the target reference is what makes a later unbind fail at the check above.
    this.target = null;
  }
}
