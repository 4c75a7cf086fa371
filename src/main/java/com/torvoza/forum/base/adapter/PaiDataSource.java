/*
 * Contract for the local circle list: its items plus two refresh kinds, redraw only or reload.
 */
package com.torvoza.forum.base.adapter;

import com.torvoza.forum.fragment.pai.adapter.PaiItemWrapper;

import java.util.List;

/**
 * 本地圈列表的数据源：列表数据，以及点赞、回复、删除之后的刷新
 */
public interface PaiDataSource {

    List<PaiItemWrapper> getDataList();

    /**
     * 数据已改，刷新显示
     */
    void refresh();

    /**
     * 重新请求数据
     */
    void refreshData();
}
