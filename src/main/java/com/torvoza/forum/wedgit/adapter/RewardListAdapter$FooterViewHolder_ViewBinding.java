/*
 * Connects the views of one reward-list footer row to the fields of its holder, and later
 * disconnects them. The constructor finds each view by id inside the row's layout and checks its
 * type; a missing or wrongly typed view makes the lookup fail instead of leaving the field null.
 * unbind sets every field back to null and drops the holder reference, so each binding can be
 * released only once.
 */
package com.torvoza.forum.wedgit.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class RewardListAdapter$FooterViewHolder_ViewBinding<T extends RewardListAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  public RewardListAdapter$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    target.tvFooterLoadAll = Utils.findRequiredViewAsType(source, R.id.tv_footer_load_all, "field 'tvFooterLoadAll'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of the first call, any second unbind ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.tvFooterLoadmore = null;
    target.tvFooterLoadAll = null;
    target.llFooter = null;

    this.target = null;
  }
}
