/*
 * Fragment base that calls loadData only once the activity is created and the fragment has been
 * shown. This works whether the fragment sits in a ViewPager that sends visibility hints or is
 * added directly. lazyLoad is a two-step gate: the first call only arms it and later calls load.
 * Later shows and hides go to onVisible and onHidden, and the first hide goes to onFirstHidden.
 */
package com.torvoza.forum.base;

import android.os.Bundle;

/**
 * 开发者可以选择性的实现onVisble，onHidden，来使用不同的加载策略
 */

public abstract class LazyLoadFragment extends BaseFragment {

    private boolean loaded;

    private boolean skipFirstResume = true;

    protected boolean firstVisible = true;

    private boolean firstHidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In a ViewPager, a visible hint that arrives first has already armed the gate, so this
        // call loads. For a hidden page this call arms the gate and the later visible hint loads.
        lazyLoad();
        if (firstVisible && firstHidden) { // 不在 ViewPager 里（直接 add 的），无人设可见提示：已可见，即加载
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because creation already handles loading; later resumes call
        // onVisible only while the visibility hint is set.
        if (skipFirstResume) {
            skipFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    /**
     * {@link #setUserVisibleHint(boolean)} 或
     * {@link #onActivityCreated(Bundle)}中调用，懒加载
     */
    public synchronized void lazyLoad() {
        // loaded is never reset, so every call after the first runs loadData again.
        if (loaded) {
            loadData();
        } else {
            loaded = true;
        }
    }

    /**
     * Fragment除了第一次以外再次显示的时候调用
     */
    public  void onVisible(){};

    /**
     * Fragment第一次影藏的时候调用
     */

    public void onFirstHidden(){};

    /**
     * Fragment除了第一次以外之后的影藏调用
     */
    public void onHidden() {}

    /**
     *加载数据，执行其中一次
     */
    public abstract void loadData();

}
