/*
 * Shows a drop-down list of page numbers as a PopupWindow under an anchor view. showAt stores the
 * total and current page and refreshes the adapter, which reads those fields directly to list
 * pages 1..totalPages. It then shows the popup and reports onShow. Tapping a row reports that
 * 1-based page and closes the popup. Every dismissal, whether from a row tap or a touch outside,
 * reaches the listener's onDismiss. Set the listener before showAt, or these events are lost.
 */
package com.torvoza.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.adapter.FooterAdapter;

/**
 * 帖子页码下拉选择
 */
public class PageSelectDialog extends PopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private PageSelectListener listener;
    private int totalPages;
    private int currentPage;

    public PageSelectDialog(Context context) {
        // Passing true makes the popup focusable. Together with the transparent background and
        // outside touchable set below, this lets a touch outside the popup close it; some platform
        // versions ignore outside touches when the popup has no background.
        super(LayoutInflater.from(context).inflate(R.layout.dialog_page_select, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PageAdapter());
        // A single hook for every way the popup can close, so the listener does not need to know
        // what closed it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(PageSelectListener listener) {
        this.listener = listener;
    }

    public void showAt(int totalPages, int currentPage, View anchor) {
        this.totalPages = totalPages;
        this.currentPage = currentPage;
        // Must come before showing, because the adapter's count and "current" marker come straight
        // from the fields just set.
        recyclerView.getAdapter().notifyDataSetChanged();
        showAsDropDown(anchor);
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Both getters only build 200 ms fades; nothing in this class applies them.
     */
    public Animation getShowAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }

    public Animation getHideAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }

    public interface PageSelectListener {
        void onDismiss();

        void onShow();

        void onPageSelected(int page);
    }

    class PageAdapter extends RecyclerView.Adapter<FooterAdapter.TextViewHolder> {
        @Override
        public FooterAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FooterAdapter.TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_simple_text, parent, false));
        }

        @Override
        public void onBindViewHolder(FooterAdapter.TextViewHolder holder, int position) {
            // Positions are 0-based and pages are 1-based: position 0 is page 1, and if
            // currentPage is 3, position 2 gets the current-page suffix.
            final int page = position + 1;
            holder.titleText.setText("第" + page + "页" + (page == currentPage ? "（当前）" : ""));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPageSelected(page);
                    }
                    // Because dismissing fires the dismiss listener, a row tap reaches the
                    // listener as onPageSelected followed by onDismiss.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A total of 0 gives an empty list.
            return totalPages;
        }
    }
}
