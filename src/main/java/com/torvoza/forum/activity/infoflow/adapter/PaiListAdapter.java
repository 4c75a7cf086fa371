/*
 * Drives the custom pai page as one flat RecyclerView list: head modules, a tab row, the feed of
 * the selected tab and a footer. The two tabs, tabType 1 and 2, each keep their own feed list,
 * page number, cursor, more flag and saved scroll state in arrays indexed by tabType minus one,
 * while the head modules and the footer are shared. The owner switches tabs with switchTab,
 * restores scrolling from getSavedState, checks getPage and hasMore before loading, and passes
 * results to addData. addData replaces the data on page 1 and appends after that. Tab selections
 * are forwarded to the listener set with setTabSelectedListener.
 */
package com.torvoza.forum.activity.infoflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.torvoza.forum.entity.pai.ViewState;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义拍拍页的信息流：顶部模块，其后一行“推荐 / 最新”两个 tab，再是当前 tab 的信息流和底部加载状态。
 * 两个 tab（tabType 1、2）各自记着页码、游标、数据和离开时的滚动位置
 */
public class PaiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_TAB = 1;
    private static final int TYPE_FEED = 2;
    private static final int TYPE_FOOTER = 3;

    private Context context;
    private final List<ModuleItemEntity> heads = new ArrayList<>();
    /**
     * One list per tab: index 0 is tabType 1 and index 1 is tabType 2, both created in the
     * constructor.
     */
    private final List<List<ModuleItemEntity>> feeds = new ArrayList<>();
    /**
     * The next page to request for each tab; addData advances it after a page that returned feed
     * entries.
     */
    private final int[] pages = {1, 1};
    private final int[] cursors = {0, 0};
    /**
     * Whether more pages may exist for each tab; beginLoadMore clears it and addData sets it from
     * the last result.
     */
    private final boolean[] more = {true, true};
    private final ViewState[] states = {new ViewState(), new ViewState()};
    /**
     * Must stay 1 or 2, since every per-tab array is indexed with tabType - 1.
     */
    private int tabType = 1;
    /**
     * 1104 hides the progress bar, the retry text and the no-more text alike, leaving an empty
     * footer.
     */
    private int footerState = 1104;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Null until showError, so the retry text does nothing before then.
     */
    private View.OnClickListener errorListener;

    public PaiListAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager,
                          FragmentManager fragmentManager) {
        this.context = context;
        // Both tab lists exist from the start, so feed() never returns null.
        feeds.add(new ArrayList<ModuleItemEntity>());
        feeds.add(new ArrayList<ModuleItemEntity>());
    }

    private List<ModuleItemEntity> feed() {
        return feeds.get(tabType - 1);
    }

    /** tab 行之后的第一个位置 */
    public int getTabEndPosition() {
        // With 2 head modules the tab row is at position 2, so this returns 3, the position of the
        // first feed item.
        return heads.size() + 1;
    }

    @Override
    public int getItemCount() {
        // Heads, tab row, current feed and footer: 2 heads and 3 feed items give 2 + 1 + 3 + 1 = 7
        // positions.
        return getTabEndPosition() + feed().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order, so with no heads the tab row is position 0, and with an empty
        // feed the footer directly follows the tab row.
        if (position < heads.size()) return TYPE_HEAD;
        if (position == heads.size()) return TYPE_TAB;
        if (position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_FEED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_TAB) {
            view = inflater.inflate(R.layout.item_pai_list_tab, parent, false);
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            tabLayout.addTab(tabLayout.newTab().setText("推荐"));
            tabLayout.addTab(tabLayout.newTab().setText("最新"));
            // Attached once per created tab row and forwards only selections; unselect and
            // reselect events are ignored.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tabSelectedListener != null) tabSelectedListener.onTabSelected(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.item_footer, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_pai_list_module, parent, false);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used and the
        // views are looked up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEAD) {
            bindModule(holder.itemView, heads.get(position));
        } else if (type == TYPE_FEED) {
            // The feed index is the position minus the tab-row end: with 2 heads, position 4 reads
            // feed index 1.
            bindModule(holder.itemView, feed().get(position - getTabEndPosition()));
        } else if (type == TYPE_FOOTER) {
            bindFooter(holder.itemView);
        }
    }

    private void bindModule(View view, final ModuleItemEntity item) {
        SimpleDraweeView cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        // Hidden when the cover is null or empty; the URI is set either way.
        cover.setVisibility(TextUtils.isEmpty(item.getCover()) ? View.GONE : View.VISIBLE);
        cover.setImageURI(Uri.parse("" + item.getCover()));
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle() == null ? "" : item.getTitle());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(item.getDesc() == null ? "" : item.getDesc());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a url ignore taps.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    private void bindFooter(View view) {
        // 1103 and 1107 show the progress bar, 1106 and 3 show the retry text, and 1105 shows the
        // no-more text.
        boolean loading = footerState == 1103 || footerState == 1107;
        boolean failed = footerState == 1106 || footerState == 3;
        view.findViewById(R.id.pro_footer).setVisibility(loading ? View.VISIBLE : View.GONE);
        TextView again = (TextView) view.findViewById(R.id.tv_footer_again);
        again.setVisibility(failed ? View.VISIBLE : View.GONE);
        // Set on every bind, so the retry text uses the listener from the latest showError.
        again.setOnClickListener(errorListener);
        view.findViewById(R.id.tv_footer_nomore).setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
    }

    public void setTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * 切到 tabType 的信息流，记下当前 tab 的滚动位置；该 tab 还没有数据时返回 true（需要加载）
     */
    public boolean switchTab(int newTabType, int firstVisiblePosition, int top) {
        // Selecting the current tab again changes nothing and reports that no load is needed.
        if (newTabType == tabType) {
            return false;
        }
        // The old tab's first visible position and top offset are stored before tabType changes,
        // so switching back can restore them from getSavedState.
        states[tabType - 1].setPosition(firstVisiblePosition);
        states[tabType - 1].setOffset(top);
        tabType = newTabType;
        notifyDataSetChanged();
        // True for a tab that has never loaded or was emptied by clear, which tells the owner to
        // load page getPage.
        return feed().isEmpty();
    }

    public ViewState getSavedState() {
        // After switchTab this is the new tab's stored position and offset.
        return states[tabType - 1];
    }

    public int getTabType() {
        return tabType;
    }

    public int getPage() {
        return pages[tabType - 1];
    }

    public void resetPage(int page) {
        pages[tabType - 1] = page;
    }

    public int getCursor() {
        return cursors[tabType - 1];
    }

    public void setCursor(int cursor, int page) {
        cursors[tabType - 1] = cursor;
    }

    public boolean hasMore() {
        return more[tabType - 1];
    }

    public void beginLoadMore() {
        // Clears the current tab's more flag until addData sets it from the result, so hasMore
        // reports false while a load runs.
        more[tabType - 1] = false;
    }

    /** 第一页时替换顶部模块和信息流，之后追加信息流 */
    public void addData(ModuleDataEntity.DataEntity data, int page) {
        // Page 1 replaces the shared head modules, with top entries before head entries, and
        // empties only the current tab's feed.
        if (page == 1) {
            heads.clear();
            if (data.getTop() != null) heads.addAll(data.getTop());
            if (data.getHead() != null) heads.addAll(data.getHead());
            feed().clear();
        }
        // A null feed and an empty feed count the same, and neither advances the page.
        boolean hasFeed = data.getFeed() != null && !data.getFeed().isEmpty();
        if (hasFeed) {
            feed().addAll(data.getFeed());
            // For example, 10 entries on page 1 set the next page to 2 and more to true; an empty
            // page 3 leaves the page at 3 and sets more to false.
            pages[tabType - 1] = page + 1;
        }
        more[tabType - 1] = hasFeed;
        notifyDataSetChanged();
    }

    public void clear() {
        heads.clear();
        // Resets both tabs' lists, pages, cursors and more flags; the saved scroll states, the
        // current tab and the footer state are kept.
        for (int i = 0; i < feeds.size(); i++) {
            feeds.get(i).clear();
            pages[i] = 1;
            cursors[i] = 0;
            more[i] = true;
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer position is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void showError(int code, View.OnClickListener listener) {
        this.errorListener = listener;
        // Stores the listener for the retry text, then shows that text through state 1106.
        setFooterState(1106);
    }
}
