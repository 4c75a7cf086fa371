/*
 * Connects RewardDialog's annotated view fields to the views of an inflated layout. The
 * constructor looks up each id in source and stores the view on target, and unbind later nulls the
 * same fields. Binding must happen before the dialog's listeners and initData touch any view.
 */
package com.torvoza.forum.wedgit.dialog;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Keeps target only between construction and unbind, so a second unbind can be detected.
 */
public class RewardDialog_ViewBinding<T extends RewardDialog> implements Unbinder {
  protected T target;

  public RewardDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, fails with an exception
    // naming the field in the quoted text.
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    target.dvHead = Utils.findRequiredViewAsType(source, R.id.dv_head, "field 'dvHead'", SimpleDraweeView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvRewardPublish = Utils.findRequiredViewAsType(source, R.id.tv_reward_publish, "field 'tvRewardPublish'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.etGoldNum = Utils.findRequiredViewAsType(source, R.id.et_gold_num, "field 'etGoldNum'", EditText.class);
    target.etRewardDes = Utils.findRequiredViewAsType(source, R.id.et_reward_des, "field 'etRewardDes'", EditText.class);
    target.btnReward = Utils.findRequiredViewAsType(source, R.id.btn_reward, "field 'btnReward'", Button.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.llGoldNum = Utils.findRequiredViewAsType(source, R.id.ll_et_gold_num, "field 'llGoldNum'", LinearLayout.class);
    // A plain View is enough for the divider, so no class check is made.
    target.dividerTab = Utils.findRequiredView(source, R.id.divider_tab, "field 'dividerTab'");
    target.levelLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'levelLayout'", UserLevelLayout.class);

    // Utils.listOf keeps argument order, so list index i is ll_gold_num_i and tv_gold_num_i.
    // RewardDialog's selectedIndex and step arrays depend on that order.
    target.llGoldNums = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.ll_gold_num_0, "field 'llGoldNums'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_gold_num_1, "field 'llGoldNums'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_gold_num_2, "field 'llGoldNums'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_gold_num_3, "field 'llGoldNums'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_gold_num_4, "field 'llGoldNums'", LinearLayout.class));
    target.tvStep = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.tv_gold_num_0, "field 'tvStep'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_gold_num_1, "field 'tvStep'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_gold_num_2, "field 'tvStep'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_gold_num_3, "field 'tvStep'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_gold_num_4, "field 'tvStep'", TextView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views from the dialog; any later read of them in
    // RewardDialog gets null.
    target.imvClose = null;
    target.dvHead = null;
    target.tvUsername = null;
    target.tvRewardPublish = null;
    target.tabLayout = null;
    target.etGoldNum = null;
    target.etRewardDes = null;
    target.btnReward = null;
    target.tvExplain = null;
    target.llGoldNum = null;
    target.dividerTab = null;
    target.levelLayout = null;
    target.llGoldNums = null;
    target.tvStep = null;

    // A null target marks the bindings as cleared for the check above.
    this.target = null;
  }
}
