/*
 * Binds DynamicFragment's list and its container layout by id from the source view, failing if
 * either is missing or has another type. unbind nulls both fields and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.torvoza.forum.fragment.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class DynamicFragment_ViewBinding<T extends DynamicFragment> implements Unbinder {
    protected T target;

    public DynamicFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.lv_dynamics = Utils.findRequiredViewAsType(source, R.id.lv_dynamics, "field 'lv_dynamics'", ListView.class);
        target.ll_dynamics = Utils.findRequiredViewAsType(source, R.id.ll_dynamics, "field 'll_dynamics'", LinearLayout.class);
    }

    @Override

    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_dynamics = null;
        target.ll_dynamics = null;

        this.target = null;
    }
}
