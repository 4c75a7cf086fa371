/*
 * ButterKnife binding for ForumListHotFragment: the constructor finds the swipe-refresh layout and
 * the recycler view by id and assigns them to the fragment's fields, and unbind() nulls both and
 * drops the fragment reference. A second unbind() throws.
 */
package com.torvoza.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class ForumListHotFragment_ViewBinding<T extends ForumListHotFragment> implements Unbinder {
    protected T target;

    public ForumListHotFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so the repeated call is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        this.target = null;
    }
}
