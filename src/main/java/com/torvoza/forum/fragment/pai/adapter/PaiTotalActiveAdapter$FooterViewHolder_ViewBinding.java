/*
 * Connects the footer holder's fields to the views in its row layout and later releases them. The
 * constructor looks up each view by id and casts it to the field's type, failing with a message
 * that names the field when a view is missing; unbind then nulls every field once.
 */
package com.torvoza.forum.fragment.pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiTotalActiveAdapter$FooterViewHolder_ViewBinding<T extends PaiTotalActiveAdapter.FooterViewHolder>
        implements Unbinder {
    protected T target;

    /**
     * Reached through ButterKnife.bind in FooterViewHolder's constructor, so the fields are set
     * before that constructor changes their visibility.
     */
    public PaiTotalActiveAdapter$FooterViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
        target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
        target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
        target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
        target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.proFooter = null;
        target.tvFooterNomore = null;
        target.tvFooterAgain = null;
        target.llFooter = null;
        target.tvFooterLoadmore = null;

        this.target = null;
    }
}
