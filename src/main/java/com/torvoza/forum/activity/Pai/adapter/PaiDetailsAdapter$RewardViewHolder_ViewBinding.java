/*
 * Fills a RewardViewHolder's view fields from its item view, and clears them again. The
 * constructor looks up six views by resource id and casts each one to its declared type. unbind
 * nulls the same fields and drops the target, so it may be called only once.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiDetailsAdapter$RewardViewHolder_ViewBinding<T extends PaiDetailsAdapter.RewardViewHolder>
        implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    protected T target;

    public PaiDetailsAdapter$RewardViewHolder_ViewBinding(final T t, View view) {
        this.target = t;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted field name appears in that error.
        t.tvDes = Utils.findRequiredViewAsType(view, R.id.tv_des, "field 'tvDes'", TextView.class);
        t.btnReward = Utils.findRequiredViewAsType(view, R.id.btn_reward, "field 'btnReward'", Button.class);
        t.tvRewardInfo = Utils.findRequiredViewAsType(view, R.id.tv_reward_info, "field 'tvRewardInfo'", TextView.class);
        t.imvMoneyNoReward = Utils.findRequiredViewAsType(view, R.id.imv_money_no_reward, "field 'imvMoneyNoReward'", ImageView.class);
        // Looked up as a ViewStub, so the field holds the stub rather than an inflated layout.
        t.llRewardFaceContainer = Utils.findRequiredViewAsType(view, R.id.ll_reward_face_container, "field 'llRewardFaceContainer'", ViewStub.class);
        t.tvNoReward = Utils.findRequiredViewAsType(view, R.id.tv_no_reward, "field 'tvNoReward'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDes = null;
        target.btnReward = null;
        target.tvRewardInfo = null;
        target.imvMoneyNoReward = null;
        target.llRewardFaceContainer = null;
        target.tvNoReward = null;

        this.target = null;
    }
}
