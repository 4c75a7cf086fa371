/*
 * Connects the eight views of one ranked reward row (rank, avatar, name, sign, follow icon and
 * label, follow area, whole-row container) to the fields of its holder. The constructor finds each
 * view by id inside the row and checks its type, so a layout missing one of these ids fails at
 * bind time instead of later at use. unbind clears every field and then the holder reference.
 */
package com.torvoza.forum.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RewardListAdapter$ItemViewHolder_ViewBinding<T extends RewardListAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public RewardListAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.dvHead = Utils.findRequiredViewAsType(source, R.id.dv_head, "field 'dvHead'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRewardContent = Utils.findRequiredViewAsType(source, R.id.tv_reward_content, "field 'tvRewardContent'", TextView.class);
    target.imvFocus = Utils.findRequiredViewAsType(source, R.id.imv_focus, "field 'imvFocus'", ImageView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    target.llFocus = Utils.findRequiredViewAsType(source, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    target.rlItemContainer = Utils.findRequiredViewAsType(source, R.id.rl_item_container, "field 'rlItemContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRank = null;
    target.dvHead = null;
    target.tvNickname = null;
    target.tvRewardContent = null;
    target.imvFocus = null;
    target.tvFocus = null;
    target.llFocus = null;
    target.rlItemContainer = null;

    // Dropping the holder reference last keeps the row's views from being held through this
    // binding object.
    this.target = null;
  }
}
