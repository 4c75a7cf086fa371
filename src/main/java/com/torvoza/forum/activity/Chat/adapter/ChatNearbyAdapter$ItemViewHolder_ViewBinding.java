/*
 * Connects a ChatNearbyAdapter.ItemViewHolder to one nearby-user row. The constructor looks up the
 * avatar, VIP icon, name, level layout, sign text, time, distance and clickable container under
 * the given root by id, and stores them in the holder with their declared types. unbind clears all
 * eight fields and the target, so the holder no longer keeps the views. It may be called once; a
 * second call throws IllegalStateException.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChatNearbyAdapter$ItemViewHolder_ViewBinding<T extends ChatNearbyAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    public ChatNearbyAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
        target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_nearby, "field 'iconVip'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_nearby, "field 'name'", TextView.class);
        // The field named sex is bound as a UserLevelLayout, not a text view, so the layout's view
        // with this id must be of that type or the lookup throws.
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex_nearby, "field 'sex'", UserLevelLayout.class);
        target.signMessage = Utils.findRequiredViewAsType(source, R.id.sign_message, "field 'signMessage'", TextView.class);
        target.nearbyTime = Utils.findRequiredViewAsType(source, R.id.nearby_time, "field 'nearbyTime'", TextView.class);
        target.nearbyDistance = Utils.findRequiredViewAsType(source, R.id.nearby_distance, "field 'nearbyDistance'", TextView.class);
        target.listItemContainer = Utils.findRequiredViewAsType(source, R.id.nearby_List_item_container, "field 'listItemContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.simpleDraweeViewHead = null;
        target.iconVip = null;
        target.name = null;
        target.sex = null;
        target.signMessage = null;
        target.nearbyTime = null;
        target.nearbyDistance = null;
        // The container is cleared like the rest, so the holder keeps no reference to the row
        // after unbinding.
        target.listItemContainer = null;

        this.target = null;
    }
}
