/*
 * Connects the participant-row holder's fields to the views in its layout, and later releases
 * them. The constructor finds each of the fourteen views by id under the given source view and
 * casts it to the field's type; a missing view stops the bind with an error naming the field.
 * unbind clears the same fields and then the target, so the holder keeps no view references
 * afterwards.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiTotalActiveAdapter$ItemViewHolder_ViewBinding<T extends PaiTotalActiveAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    /**
     * Reached through ButterKnife.bind in ItemViewHolder's constructor; every field must be set
     * here before bindItemViewHolder reads it.
     */
    public PaiTotalActiveAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_participate, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
        target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_participate, "field 'iconVip'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_participate, "field 'name'", TextView.class);
        target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'userLevelLayout'", UserLevelLayout.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number_participate, "field 'number'", TextView.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.rank_participate, "field 'rank'", ImageView.class);
        target.follow = Utils.findRequiredViewAsType(source, R.id.follow_participate, "field 'follow'", ImageView.class);
        target.pic_container = Utils.findRequiredViewAsType(source, R.id.participate_pic_container, "field 'pic_container'", LinearLayout.class);
        target.listPic01 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_01, "field 'listPic01'", SimpleDraweeView.class);
        target.listPic02 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_02, "field 'listPic02'", SimpleDraweeView.class);
        target.listPic03 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_03, "field 'listPic03'", SimpleDraweeView.class);
        target.listPic04 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_04, "field 'listPic04'", SimpleDraweeView.class);
        target.listItemContainer = Utils.findRequiredViewAsType(source, R.id.participate_List_item_container, "field 'listItemContainer'", LinearLayout.class);
        // The divider field is a plain View, so it is looked up without a type cast.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call ends by clearing target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is nulled here, so a field added there must also be
        // cleared here.
        target.simpleDraweeViewHead = null;
        target.iconVip = null;
        target.name = null;
        target.userLevelLayout = null;
        target.number = null;
        target.rank = null;
        target.follow = null;
        target.pic_container = null;
        target.listPic01 = null;
        target.listPic02 = null;
        target.listPic03 = null;
        target.listPic04 = null;
        target.listItemContainer = null;
        target.divider = null;

        this.target = null;
    }
}
