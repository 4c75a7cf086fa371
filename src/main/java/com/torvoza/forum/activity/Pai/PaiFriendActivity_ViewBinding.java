/*
 * Binds the five views PaiFriendActivity marks with BindView to those fields and clears them on
 * unbind. PaiFriendActivity.initData gets this binding as its Unbinder from ButterKnife.bind after
 * setContentView, so every id must exist by then. onDestroy calls unbind, which throws if it runs
 * a second time.
 */
package com.torvoza.forum.activity.Pai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiFriendActivity_ViewBinding<T extends PaiFriendActivity> implements Unbinder {
    protected T target;

    public PaiFriendActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.sdw_edit_data = Utils.findRequiredViewAsType(source, R.id.sdw_edit_data, "field 'sdw_edit_data'", ImageView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Releases the views so the destroyed activity no longer references them. The clearing
        // mirrors the constructor's five lookups one for one.
        target.tool_bar = null;
        target.rl_finish = null;
        target.tabLayout = null;
        target.sdw_edit_data = null;
        target.viewpager = null;

        this.target = null;
    }
}
