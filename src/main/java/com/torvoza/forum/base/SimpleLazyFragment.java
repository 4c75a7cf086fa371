/*
 * Lazy-loading fragment base that also makes subclasses supply prepareData and refreshData.
 */
package com.torvoza.forum.base;

public abstract class SimpleLazyFragment extends LazyLoadFragment{


    /**
     * 该函数做刷新数据的准备工作
     */
    public abstract void prepareData();

    /**
     * 开始请求数据
     */
    public abstract void refreshData();
}
