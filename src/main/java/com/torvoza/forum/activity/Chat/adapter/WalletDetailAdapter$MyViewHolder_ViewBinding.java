/*
 * ButterKnife binding for a wallet message row. The constructor resolves seven views by id and
 * assigns them to the holder's fields, and unbind sets each back to null and forgets the holder.
 */
package com.torvoza.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WalletDetailAdapter$MyViewHolder_ViewBinding<T extends WalletDetailAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    public WalletDetailAdapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id, or a view of a different type, makes the lookup throw with the field named
        // in the message.
        target.header = Utils.findRequiredViewAsType(source, R.id.chat_message_header, "field 'header'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.message_at_name, "field 'name'", TextView.class);
        target.replay = Utils.findRequiredViewAsType(source, R.id.message_at_replay, "field 'replay'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.message_like_time, "field 'time'", TextView.class);
        target.txt = Utils.findRequiredViewAsType(source, R.id.message_like_txt, "field 'txt'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.message_like_img, "field 'img'", SimpleDraweeView.class);
        // container is the row-wide tap target that WalletDetailAdapter routes by the message's
        // from_type.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind may run only once per binding: target is cleared at the end, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.header = null;
        target.name = null;
        target.replay = null;
        target.time = null;
        target.txt = null;
        target.img = null;
        target.container = null;

        this.target = null;
    }
}
