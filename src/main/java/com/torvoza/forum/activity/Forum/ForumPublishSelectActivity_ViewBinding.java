/*
 * Binds the select screen's two forum RecyclerViews into the target's fields and routes clicks on
 * rl_finish to the target's onClick; unbind undoes both exactly once.
 */
package com.torvoza.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class ForumPublishSelectActivity_ViewBinding<T extends ForumPublishSelectActivity> implements Unbinder {
    protected T target;
    private View finishView;

    public ForumPublishSelectActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.parent_forum_recyclerview = Utils.findRequiredViewAsType(view, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
        target.child_forum_recyclerview = Utils.findRequiredViewAsType(view, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
        // The root parameter is reused for the finish view, so both RecyclerViews must be looked
        // up before this line.
        view = Utils.findRequiredView(view, R.id.rl_finish, "method 'onClick'");
        this.finishView = view;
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
        // target is null only after a first unbind, so a second call reaches the else branch and
        // throws.
        if (target != null) {
            target.parent_forum_recyclerview = null;
            target.child_forum_recyclerview = null;
            this.finishView.setOnClickListener(null);
            this.finishView = null;
            this.target = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
