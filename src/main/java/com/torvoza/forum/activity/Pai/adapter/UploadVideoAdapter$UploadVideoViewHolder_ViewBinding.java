/*
 * Fills an UploadVideoViewHolder's cover image, duration, state text, size text and progress bar
 * from its layout, and nulls them in unbind. Each lookup throws when its id is absent or the view
 * has another type.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UploadVideoAdapter$UploadVideoViewHolder_ViewBinding<T extends UploadVideoAdapter.UploadVideoViewHolder>
        implements Unbinder {
    /**
     * Cleared by unbind, which uses null to reject a second call.
     */
    protected T target;

    public UploadVideoAdapter$UploadVideoViewHolder_ViewBinding(final T t, View view) {
        this.target = t;

        t.sdvCover = Utils.findRequiredViewAsType(view, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
        t.tvDuration = Utils.findRequiredViewAsType(view, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        t.tvState = Utils.findRequiredViewAsType(view, R.id.tv_state, "field 'tvState'", TextView.class);
        t.tvSize = Utils.findRequiredViewAsType(view, R.id.tv_size, "field 'tvSize'", TextView.class);
        // Receives values from 0 to 100 computed by the adapter.
        t.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind throws on a repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sdvCover = null;
        target.tvDuration = null;
        target.tvState = null;
        target.tvSize = null;
        target.progressbar = null;

        this.target = null;
    }
}
