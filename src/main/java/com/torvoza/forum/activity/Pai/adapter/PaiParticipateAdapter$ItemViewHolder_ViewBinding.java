/*
 * Fills an ItemViewHolder's avatar, VIP icon, name, level layout and text field from the
 * participant row layout, and nulls them again in unbind, which may run only once.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiParticipateAdapter$ItemViewHolder_ViewBinding<T extends PaiParticipateAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    public PaiParticipateAdapter$ItemViewHolder_ViewBinding(final T t, View view) {
        this.target = t;

        t.simpleDraweeViewHead = Utils.findRequiredViewAsType(view, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
        t.iconVip = Utils.findRequiredViewAsType(view, R.id.icon_vip_nearby, "field 'iconVip'", ImageView.class);
        t.name = Utils.findRequiredViewAsType(view, R.id.name_nearby, "field 'name'", TextView.class);
        // The layout id and the field name differ here; binding goes by the id, so the view with
        // that id must be a UserLevelLayout.
        t.userLevelLayout = Utils.findRequiredViewAsType(view, R.id.sex_nearby, "field 'userLevelLayout'", UserLevelLayout.class);
        // This field receives the view that the adapter fills with the user's signature text.
        t.number = Utils.findRequiredViewAsType(view, R.id.sign_message, "field 'number'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeat unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.simpleDraweeViewHead = null;
        target.iconVip = null;
        target.name = null;
        target.userLevelLayout = null;
        target.number = null;

        this.target = null;
    }
}
