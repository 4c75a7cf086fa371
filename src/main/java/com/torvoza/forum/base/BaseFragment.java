/*
 * Base for the app's fragments. It inflates the subclass's layout and wraps it in a FrameLayout
 * with a LoadingView on top. ButterKnife is bound to the inflated layout, then the setup hooks run
 * in a fixed order: init, initView, initFragment, setUpViews, initData. When the view is
 * destroyed, the teardown hooks run before the bindings are cleared. All hooks are empty here, so
 * subclasses override only the ones they need. The host screen calls the scroll and refresh hooks
 * at the end.
 */
package com.torvoza.forum.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.wedgit.LoadingView;

/**
 * Fragment基类：加载 getLayoutId() 的布局，盖上 LoadingView，绑定 ButterKnife，再调用子类的初始化方法
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    /**
     * context and mContext hold the same object; both stay null until onAttach.
     */
    protected Context context;
    protected Context mContext;
    protected LoadingView loadingView;
    // 子类沿用的 loadingView 的其他名字，指向同一个视图
    protected LoadingView stateLayout, pageStateView, stateView, errorView, statusView, mLoadingView, progressDialog;

    private Unbinder unbinder;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, not per view, so registration survives view recreation.
        registerBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The content is added first and the LoadingView second; FrameLayout draws later children
        // on top, so the loading view covers the content.
        frameLayout.addView(view);
        loadingView = new LoadingView(getContext());
        frameLayout.addView(loadingView);
        // Each onCreateView points every alias at the new LoadingView, so none keeps a view from
        // an earlier creation.
        stateLayout = pageStateView = stateView = errorView = statusView = mLoadingView = progressDialog = loadingView;
        rootView = frameLayout;
        // Binding uses the inflated layout, not the wrapper, and happens before the hooks, so
        // bound fields are ready when init runs.
        unbinder = ButterKnife.bind(this, view);
        init();
        initView();
        initFragment();
        setUpViews();
        initData();
        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The teardown hooks run before unbind, while the bound fields are still set.
        onViewDestroyed();
        onReleaseResources();
        // Guards against onDestroyView without a completed onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public abstract int getLayoutId();

    /**
     * Returns the wrapping FrameLayout, not the inflated layout; getContentView returns the same
     * object.
     */
    protected View getRootView() {
        return rootView;
    }

    protected View getContentView() {
        return rootView;
    }

    /**
     * 是否直接作为主页（MainTabActivity）的一个 tab
     */
    protected boolean isHomeTab() {
        // Nested fragments give false even inside MainTabActivity, since they have a parent
        // fragment.
        return getActivity() instanceof MainTabActivity && getParentFragment() == null;
    }

    protected void registerBus() {
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void initFragment() {
    }

    protected void setUpViews() {
    }

    protected void initData() {
    }

    /**
     * 请求数据：由子类在需要时调用（懒加载的由 LazyLoadFragment 在可见时调用）
     */
    protected void loadData() {
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    public void onViewDestroyed() {
    }

    public void onReleaseResources() {
    }

    // 以下由宿主页面在重复点击底部 tab 等时调用

    public void scrollToTop() {
    }

    public void refresh() {
    }

    public void scrollToTopAndRefresh() {
    }

    public void jumpToTopAndRefresh() {
    }

    public void smoothScrollToTopAndRefresh() {
    }

    public void onReselected() {
    }

    public void onHide() {
    }

    public void clearCache() {
    }
}
