/*
 * Fills a FooterViewHolder's progress bar, text views and container from the footer layout, and
 * clears them in unbind. Lookups fail fast: findRequiredViewAsType throws when a view is absent or
 * has the wrong type.
 */
package com.torvoza.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class PaiParticipateAdapter$FooterViewHolder_ViewBinding<T extends PaiParticipateAdapter.FooterViewHolder>
        implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to detect a repeat call.
     */
    protected T target;

    public PaiParticipateAdapter$FooterViewHolder_ViewBinding(final T t, View view) {
        this.target = t;

        t.proFooter = Utils.findRequiredViewAsType(view, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
        t.tvFooterNomore = Utils.findRequiredViewAsType(view, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
        t.tvFooterAgain = Utils.findRequiredViewAsType(view, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
        t.llFooter = Utils.findRequiredViewAsType(view, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
        t.tvFooterLoadMore = Utils.findRequiredViewAsType(view, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.proFooter = null;
        target.tvFooterNomore = null;
        target.tvFooterAgain = null;
        target.llFooter = null;
        // The fields are nulled before the target is dropped, so the holder keeps no views after
        // unbinding.
        target.tvFooterLoadMore = null;

        this.target = null;
    }
}
