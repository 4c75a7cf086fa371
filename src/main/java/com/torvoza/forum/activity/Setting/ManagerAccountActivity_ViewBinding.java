/*
 * Binds ManagerAccountActivity's close area and list view by id from the root view, and clears
 * both fields in unbind. A missing view, or one of another type, makes the lookup throw with the
 * field name.
 */
package com.torvoza.forum.activity.Setting;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

public class ManagerAccountActivity_ViewBinding<T extends ManagerAccountActivity> implements Unbinder {
    protected T target;

    public ManagerAccountActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_finish = null;
        target.listView = null;

        this.target = null;
    }
}
