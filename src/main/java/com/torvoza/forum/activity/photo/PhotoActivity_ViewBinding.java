/*
 * ButterKnife binding for PhotoActivity. It assigns the RecyclerView and the finish TextView from
 * the source view. unbind nulls both and drops the target, so the binding can be cleared only
 * once.
 */
package com.torvoza.forum.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

public class PhotoActivity_ViewBinding<T extends PhotoActivity> implements Unbinder {
    protected T target;

    public PhotoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if either id is missing from the layout or has the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        target.tv_finish = null;
        this.target = null;
    }
}
