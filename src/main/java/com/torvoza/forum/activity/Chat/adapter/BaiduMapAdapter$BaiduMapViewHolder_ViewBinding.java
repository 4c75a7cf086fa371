/*
 * Connects a BaiduMapAdapter.BaiduMapViewHolder to its row layout. The constructor finds the name,
 * address and check-mark views under the given root by id, casts them, and stores them in the
 * holder's fields. unbind later sets those fields back to null and clears the target, so a second
 * unbind call throws.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class BaiduMapAdapter$BaiduMapViewHolder_ViewBinding<T extends BaiduMapAdapter.BaiduMapViewHolder> implements Unbinder {
    protected T target;

    public BaiduMapAdapter$BaiduMapViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this lookup throw, so the row layout must
        // match the holder's field types.
        target.location_name = Utils.findRequiredViewAsType(source, R.id.poi_info, "field 'location_name'", TextView.class);
        target.location_detail = Utils.findRequiredViewAsType(source, R.id.poi_location, "field 'location_detail'", TextView.class);
        target.ic_choose = Utils.findRequiredViewAsType(source, R.id.ic_choose, "field 'ic_choose'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.location_name = null;
        target.location_detail = null;
        target.ic_choose = null;

        this.target = null;
    }
}
