/*
 * ButterKnife binding that sets the activity's single RecyclerView field and clears it again on
 * unbind.
 */
package com.torvoza.forum.activity.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

public class SelectCountryActivity_ViewBinding<T extends SelectCountryActivity> implements Unbinder {
    protected T target;

    public SelectCountryActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because target is cleared below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        this.target = null;
    }
}
