/*
 * Fills the fragment's six @BindView fields by looking up each view id in the inflated layout,
 * checked against the declared type. findRequiredViewAsType throws when an id is missing or the
 * view has the wrong type, and its message names the field. unbind nulls those fields and forgets
 * the target, so a second unbind throws IllegalStateException.
 */
package com.torvoza.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.CustomRecyclerView;
import com.torvoza.forum.wedgit.CustomScrollView;
import com.torvoza.forum.wedgit.CyclePaiViewPager;

public class PaiFriendRecommendFragment_ViewBinding<T extends PaiFriendRecommendFragment> implements Unbinder {
    protected T target;

    /**
     * Each field is assigned from source, so this must run after the fragment's layout has been
     * inflated.
     */
    public PaiFriendRecommendFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CustomRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
        target.cycleViewpager = Utils.findRequiredViewAsType(source, R.id.cycleViewpager, "field 'cycleViewpager'", CyclePaiViewPager.class);
        target.indicator_default = Utils.findRequiredViewAsType(source, R.id.indicator_default, "field 'indicator_default'", CircleIndicator.class);
        target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", CustomScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.rl_ad = null;
        target.cycleViewpager = null;
        target.indicator_default = null;
        target.sv_content = null;

        this.target = null;
    }
}
