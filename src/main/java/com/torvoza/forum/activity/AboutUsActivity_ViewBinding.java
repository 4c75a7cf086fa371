/*
 * ButterKnife binder for AboutUsActivity. The constructor looks up each required view in the
 * source view and stores it on the activity's fields. unbind() clears those fields and the target
 * reference, so it may be called only once per binder.
 */
package com.torvoza.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
    protected T target;

    public AboutUsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after target was cleared, fails fast here instead of silently
        // nulling nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the activity's view fields drops its references to the inflated views once the
        // binder is released.
        target.toolbar = null;
        target.rl_finish = null;
        target.tv_app_name = null;
        target.tv_version = null;

        this.target = null;
    }
}
