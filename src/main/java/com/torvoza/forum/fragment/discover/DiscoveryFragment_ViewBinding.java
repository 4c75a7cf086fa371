/*
 * Connects DiscoveryFragment's seven view fields to views in a layout and clears them again. The
 * constructor looks up each id in source and assigns the typed view. unbind nulls the same fields
 * and then drops the target, so unbind may be called only once per binding.
 */
package com.torvoza.forum.fragment.discover;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoveryFragment_ViewBinding<T extends DiscoveryFragment> implements Unbinder {
    protected T target;

    public DiscoveryFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.btn_scan = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'btn_scan'", SimpleDraweeView.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", DoubleTapTextView.class);
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.btn_scan = null;
        target.sdv_icon = null;
        target.tv_title = null;
        target.tool_bar = null;
        target.rl_search = null;

        // Dropping the target here is what makes any later unbind call fail.
        this.target = null;
    }
}
