/*
 * Binds SettingAccountActivity's toolbar, close area, two text views and two clickable rows by id
 * from the root view, and sets all six fields back to null in unbind. Each lookup throws with the
 * field name when the view is absent or has another type. Renaming an id in the layout therefore
 * means changing it here as well as in the activity.
 */
package com.torvoza.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

public class SettingAccountActivity_ViewBinding<T extends SettingAccountActivity> implements Unbinder {
    protected T target;

    public SettingAccountActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.rl_bind_phone = Utils.findRequiredViewAsType(source, R.id.rl_bind_phone, "field 'rl_bind_phone'", RelativeLayout.class);
        target.rl_change_password = Utils.findRequiredViewAsType(source, R.id.rl_change_password, "field 'rl_change_password'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.rl_finish = null;
        target.tv_username = null;
        target.tv_phone = null;
        target.rl_bind_phone = null;
        target.rl_change_password = null;

        this.target = null;
    }
}
