/*
 * Connects the image, index label and delete button of the selected-photo screen to the activity's
 * fields by id, and clears those fields again when unbound.
 */
package com.torvoza.forum.activity.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

public class SeeSelectedPhotoActivity_ViewBinding<T extends SeeSelectedPhotoActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup searches under source and checks the type. A missing view or wrong class makes
     * construction throw, before any field of target is left half-set.
     */
    public SeeSelectedPhotoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
        target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the method check and clear target in one pass. A second unbind finds
        // null and throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.iv_photo = null;
        target.tv_index = null;
        target.tv_delete = null;
        this.target = null;
    }
}
