/*
 * Binds tv_text from the source view when constructed and clears it on unbind, using Butter
 * Knife's internal lookup helper.
 */
package com.torvoza.forum.fragment.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class FilterTypeFragment_ViewBinding<T extends FilterTypeFragment> implements Unbinder {
    protected T target;

    public FilterTypeFragment_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or is not a TextView, so a layout
        // mismatch shows up at bind time.
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_text = null;
        this.target = null;
    }
}
