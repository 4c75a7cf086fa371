package com.torvoza.forum.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.torvoza.forum.entity.pai.PaiRecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍拍“推荐”页的列表：拍拍条目同 activity.Pai.adapter.PaiRecommendAdapter，
 * 另记着页头的数据（顶部广告、话题、用户、热门栏）及其是否显示
 */
public class PaiRecommendAdapter extends com.torvoza.forum.activity.Pai.adapter.PaiRecommendAdapter {
    private final RecyclerView recyclerView;
    private String hotBar;
    private final List<Object> topAds = new ArrayList<>();
    private final List<Object> topics = new ArrayList<>();
    private final List<Object> users = new ArrayList<>();
    private final List<Object> bars = new ArrayList<>();
    private boolean topAdVisible;
    private boolean topicsVisible;
    private boolean usersVisible;
    private boolean barsVisible;
    private boolean scrolling;

    public PaiRecommendAdapter(Context context, RecyclerView recyclerView,
                               List<PaiRecommendEntity.DataEntity.ListEntity> items, Handler uiHandler,
                               SwipeRefreshLayout refreshLayout, FragmentManager fragmentManager, Handler adapterHandler) {
        // 推荐页不先建列表（传来 null）：条目由本列表自己保存
        super(context, items == null ? new ArrayList<PaiRecommendEntity.DataEntity.ListEntity>() : items, uiHandler, fragmentManager);
        this.recyclerView = recyclerView;
    }

    public void setHotBar(String hotBar) {
        this.hotBar = hotBar;
    }

    /** 第一页到来时：页头与列表都换成新的 */
    public void clearHeaderData() {
        clearItems();
        topAds.clear();
        topics.clear();
        users.clear();
        bars.clear();
    }

    public void setTopAds(List<Object> list) {
        topAds.addAll(list);
    }

    public void setTopics(List<Object> list) {
        topics.addAll(list);
    }

    public void setUsers(List<Object> list) {
        users.addAll(list);
    }

    public void setBars(List<Object> list) {
        bars.addAll(list);
    }

    public void setTopAdVisible(boolean visible) {
        topAdVisible = visible;
    }

    public void setTopicsVisible(boolean visible) {
        topicsVisible = visible;
    }

    public void setUsersVisible(boolean visible) {
        usersVisible = visible;
    }

    public void setBarsVisible(boolean visible) {
        barsVisible = visible;
    }

    /** 列表滚动中不自动播放视频 */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public int getDataCount() {
        return getItemCount();
    }

    public void updateRange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    /** 滚动到该条并刷新它 */
    public void highlightItem(int index) {
        recyclerView.scrollToPosition(index);
        notifyItemChanged(index);
    }
}
