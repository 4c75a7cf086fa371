/*
 * Binds six views of the forum search screen into the target activity's fields by resource id and
 * type, and clears them again in unbind; no listeners are attached.
 */
package com.torvoza.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.SearchForumBar;
import com.tencent.smtt.sdk.WebView;

public class ForumSearchActivity_ViewBinding<T extends ForumSearchActivity> implements Unbinder {
    protected T target;

    public ForumSearchActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.searchForumBar = Utils.findRequiredViewAsType(view, R.id.search_forum_Bar, "field 'searchForumBar'", SearchForumBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView_search, "field 'recyclerView'", RecyclerView.class);
        // x5_webview is typed as com.tencent.smtt.sdk.WebView, so the layout must declare that
        // class rather than the platform WebView for the cast to succeed.
        target.x5_webview = Utils.findRequiredViewAsType(view, R.id.x5_webview, "field 'x5_webview'", WebView.class);
        target.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ll_root = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'll_root'", LinearLayout.class);
        target.rl_no_history_data = Utils.findRequiredViewAsType(view, R.id.rl_no_history_data, "field 'rl_no_history_data'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind is single-use: the first call nulls the six fields and the target, and any later
        // call throws IllegalStateException.
        if (target != null) {
            target.searchForumBar = null;
            target.recyclerView = null;
            target.x5_webview = null;
            target.progressbar = null;
            target.ll_root = null;
            target.rl_no_history_data = null;
            this.target = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
