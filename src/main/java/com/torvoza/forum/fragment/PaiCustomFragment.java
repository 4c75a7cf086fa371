/*
 * Shows a feed of module data in a swipe-to-refresh RecyclerView with a virtual layout, under a
 * toolbar that holds a title (text or image), a publish button, an avatar icon and an upload-count
 * banner. initData builds the views, then fetchData asks ModuleDataRequester for the adapter's
 * current page, tab type and cursor, and the callback feeds the result back into PaiListAdapter,
 * which holds all paging state. The `loading` flag is set when a request starts and cleared when
 * it ends, and the scroll listener only starts a load-more while it is false. Bus events for
 * login, avatar change and upload success or failure either refresh the feed or recount pending
 * uploads; the fragment registers on the bus in setupViews and unregisters in onDestroy.
 */
package com.torvoza.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.api.ModuleDataRequester;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.activity.Pai.UploadVideoActivity;
import com.torvoza.forum.activity.Setting.ManagerAccountActivity;
import com.torvoza.forum.activity.infoflow.adapter.PaiListAdapter;
import com.torvoza.forum.callback.HttpCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.AvatarChangeEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.publish.UploadPaiFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;
import com.torvoza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.pai.ViewState;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.LoginModeUtil;
import com.torvoza.forum.util.ShareHelper;
import com.torvoza.forum.util.UrlValidator;
import com.torvoza.forum.util.UserManager;
import com.torvoza.forum.wedgit.AppConfig;
import com.torvoza.forum.wedgit.DoubleTapSimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.PublishDialog;
import com.torvoza.forum.wedgit.QFSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 拍拍fragment.
 */
public class PaiCustomFragment extends BaseFragment {


    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;
    DoubleTapSimpleDraweeView imvTitle;
    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;

    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.swipeRefreshLayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Created in initViews; the scroll listener, the tab listener and getItemTop all read
     * positions from it.
     */
    private VirtualLayoutManager layoutManager;
    /**
     * Holds the page, tab type, cursor and footer state that fetchData reads before each request
     * and updates from each response.
     */
    private PaiListAdapter adapter;
    /**
     * True from onBefore to onAfter of a request. Only the scroll-triggered load-more checks it;
     * pull-to-refresh and tab switches fetch without looking at it.
     */
    private boolean loading = false;
    private ModuleDataRequester<ModuleDataEntity> requester = new ModuleDataRequester<>();
    /**
     * Kept so that bus events and the double-tap and jump-to-top actions run the same
     * clear-and-reload as a pull-down. It is null until initViews runs, which is why every caller
     * checks it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public PaiCustomFragment() {
        // Required empty public constructor
    }

    /**
     * Whatever bundle is passed becomes the fragment arguments; setupViews reads "top_tab_name"
     * from them when this is not the home tab.
     */
    public static PaiCustomFragment newInstance(Bundle bundle) {
        PaiCustomFragment fragment = new PaiCustomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Clears the adapter before fetching, so the request is built from the page and cursor as
        // they stand after the clear.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearPageCache();
                loadData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Keeps the status view 50 dp from the top.
        stateView.setPaddingTop(AppUtil.dpToPx(context, 50));
        // With no item animator, replaced or changed items swap in place instead of animating.
        recyclerView.setItemAnimator(null);

        // Added before layoutManager and adapter are assigned below; it reads them only when
        // scroll events arrive, which happens after setup.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll step and read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int totalItemCount = adapter.getItemCount();
                //滑动到底部,加载更多的数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() &&
                        adapter.hasMore() && !loading) {
                    // Example: with 20 items and item 19 last visible, 19 + 1 == 20, so once the
                    // list settles, the adapter reports more and no request is running, the footer
                    // is set to 1103 and the next page is fetched.
                    adapter.beginLoadMore();
                    adapter.setFooterState(1103);
                    fetchData(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Must be set before the adapter is built, because the adapter takes this same instance.
        layoutManager = new VirtualLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the RecyclerView's view pool and layout manager, and uses the child
        // fragment manager for anything it hosts.
        adapter = new PaiListAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, getChildFragmentManager());
        recyclerView.setAdapter(adapter);

        // Tab 0 selects tab type 1 and any other tab selects tab type 2. switchTab is given the
        // first visible position and its pixel top, and it returns true when the adapter actually
        // changed tab type.
        adapter.setTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean switched = false;
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (tab.getPosition() == 0) {
                    switched = adapter.switchTab(
                            1, firstVisibleItemPosition, getItemTop(firstVisibleItemPosition));
                } else {
                    switched = adapter.switchTab(
                            2, firstVisibleItemPosition, getItemTop(firstVisibleItemPosition));
                }

                if (switched) {
                    // After a switch, a list scrolled at or past the item before the tab end jumps
                    // to that item at offset 0. Example: tab end 5 and first visible 8 scroll to
                    // position 4; first visible 2 leaves the scroll alone.
                    if (firstVisibleItemPosition >= adapter.getTabEndPosition() - 1) {
                        layoutManager.scrollToPositionWithOffset(adapter.getTabEndPosition() - 1, 0);
                    }
                    adapter.setFooterState(1107);
                    fetchData(true);
                } else {
                    // With no switch, the position and offset saved by the adapter are restored,
                    // but only when the list is scrolled at or beyond the tab end.
                    if (firstVisibleItemPosition >= adapter.getTabEndPosition()) {
                        ViewState state = adapter.getSavedState();
                        layoutManager.scrollToPositionWithOffset(state.getPosition(), state.getOffset());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A tap on the failure view clears the status view's loading display and reloads from the
        // adapter's current page.
        stateView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateView.setLoading(false);
                loadData();
            }
        });
    }


    @Override
    protected void initData() {
        // initViews must come first: it creates the adapter and refreshListener that loadData and
        // the event handlers depend on.
        initViews();
        setupViews();
        stateView.setLoading(false);
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Not a load-more, so errors for tab type 1 go to the full-screen status view rather than
        // an inline retry.
        fetchData(false);
    }

    /**
     * page, tabType and cursor are captured before the request, so the callback handles the
     * response with the values it was requested for even if the adapter changes while the request
     * is in flight.
     */
    public void fetchData(final boolean isLoadMore) {
        final int page = adapter.getPage();
        final int tabType = adapter.getTabType();
        final int cursor = adapter.getCursor();

        requester.request(adapter.getPage(), tabType, cursor, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                loading = true;
                super.onBefore(request);
            }

            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                handleSuccess(moduleDataEntity);
            }

            @Override
            public void onAfter() {
                // The response can arrive after the view binding has cleared the fields, so
                // swipeRefreshLayout is null-checked. loading is reset here, after the success or
                // error handler has run.
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                try {
                    // Every error sets footer 1106. Only tab type 1 also shows an error: an inline
                    // retry that fetches the next page again for a load-more, or the status view
                    // for a first load.
                    adapter.setFooterState(1106);
                    if (tabType == 1) {
                        if (isLoadMore) {
                            adapter.showError(code, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fetchData(true);
                                }
                            });
                        } else {
                            stateView.showError(false, code);
                        }

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


            // A ret of 0 counts as success. The footer becomes 1104 if any of top, head or feed is
            // non-empty and 1105 if all are null or empty. Tab type 1 resets the adapter to the
            // captured page before adding data, and the response cursor is stored against that
            // page for the next request.
            public void handleSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    if (moduleDataEntity.getRet() == 0) {
                        stateView.hideStatus();
                        //假如返回的数据为0，那就有没有更多的数据了
                        if ((moduleDataEntity.getData().getTop() != null && moduleDataEntity.getData().getTop().size() > 0)
                                || (moduleDataEntity.getData().getHead() != null && moduleDataEntity.getData().getHead().size() > 0)
                                || (moduleDataEntity.getData().getFeed() != null && moduleDataEntity.getData().getFeed().size() > 0)) {
                            adapter.setFooterState(1104);
                        } else {
                            adapter.setFooterState(1105);
                        }

                        if (tabType == 1) {
                            //重置page
                            adapter.resetPage(page);
                            adapter.addData(moduleDataEntity.getData(), page);
                        } else {
                            adapter.addData(moduleDataEntity.getData(), page);
                        }

                        adapter.setCursor(moduleDataEntity.getData().getCursor(), page);
                    } else {
                        // A non-zero ret is handled like a network error, with ret passed as the
                        // error code: tab type 1 shows an inline retry or the status view, and
                        // other tab types end with footer 1106.
                        adapter.setFooterState(3);
                        if (tabType == 1) {
                            if (isLoadMore) {
                                adapter.showError(moduleDataEntity.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        fetchData(true);
                                    }
                                });
                            } else {
                                stateView.showError(false, moduleDataEntity.getRet());
                            }

                        } else {
                            adapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearPageCache() {
        // Any reset of paging state is left to PaiListAdapter.clear.
        adapter.clear();
    }


    private void setupViews() {

        imvTitle = (DoubleTapSimpleDraweeView) getRootView().findViewById(R.id.imv_title);

        //注册事件
        MyApplication.getBus().register(this);

        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);

        // A logged-in user first has to pass permission check 2. The dialog's first button picks
        // an image through ShareHelper and the second opens PaiPublishActivity; both close the
        // dialog. LoginModeUtil.isAllowed(0) decides between show() and showDialog(false). A
        // logged-out user is sent to LoginActivity.
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {

                    if (!AppUtil.hasPermission(context, 2))
                        return;

                    final PublishDialog dialog = new PublishDialog(context);
                    dialog.setButtons(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareHelper.pickImage(PaiCustomFragment.this, 0);

                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PaiPublishActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    if (LoginModeUtil.isAllowed(0)) {
                        dialog.show();
                    } else {
                        dialog.showDialog(false);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        // On the home tab a feature flag chooses between a bundled image title and the app name as
        // text. Other tabs show text: the "top_tab_name" argument when it is non-empty, otherwise
        // whatever text the layout gives the view.
        if (isHomeTab()) {
            if (AppUtil.isFeatureEnabled(R.string.has_home_imagetitle)) {
                tvPai.setVisibility(View.GONE);
                imvTitle.setVisibility(View.VISIBLE);
                imvTitle.setImageURI(Uri.parse("res://" +
                        context.getPackageName() + "/2131493376"));
            } else {
                tvPai.setVisibility(View.VISIBLE);
                tvPai.setText(R.string.app_name);
                imvTitle.setVisibility(View.GONE);
            }

        } else {
            if (getArguments() != null) {
                String title = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(title)) {
                    tvPai.setText(title);
                }
            }

            tvPai.setVisibility(View.VISIBLE);
            imvTitle.setVisibility(View.GONE);
        }
        // Double-tap handlers go only on whichever title view is visible, and both scroll to the
        // top and refresh.
        if (tvPai.getVisibility() == View.VISIBLE) {
            tvPai.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    smoothScrollToTopAndRefresh();
                }
            });
        }
        if (imvTitle.getVisibility() == View.VISIBLE) {
            imvTitle.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    smoothScrollToTopAndRefresh();
                }
            });
        }

        // Opens the publisher in text mode with photo selection turned off. It returns false,
        // leaving the long press unconsumed, only when the permission check fails.
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {

                    if (!AppUtil.hasPermission(context, 2))
                        return false;
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.d("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // The click casts the host activity to MainTabActivity, so this fragment has to be hosted
        // there whenever the icon is shown. The long press opens account management for logged-in
        // users and always consumes the event.
        if (!AppConfig.hidePaiIcon) {
            sdv_icon_pai.setVisibility(View.VISIBLE);
            sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).showshawdon();
                }
            });
            sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        } else {
            sdv_icon_pai.setVisibility(View.GONE);
        }
        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });
    }

    /**
     * A logged-in user's icon shows their avatar with no tint. A logged-out user's icon shows a
     * bundled resource tinted with color_top_icon_tint. Nothing is done when the icon is hidden by
     * config.
     */
    private void refreshIcon() {
        if (!AppConfig.hidePaiIcon) {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon_pai == null) {
                    LogUtils.d("PaiFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.d("PaiFragment_setIcon", "setIcon not null");
                    try {
                        ImageLoader.load(sdv_icon_pai, Uri.parse("" + UserManager.getInstance().getAvatarUrl()));
                        sdv_icon_pai.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                if (sdv_icon_pai != null) {
                    ImageLoader.load(sdv_icon_pai, Uri.parse("res:///2131493245"));
                    sdv_icon_pai.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_custom;
    }


    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Success and failure both recount pending uploads, so the banner follows each finished
     * upload.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        refreshUploadState();
    }

    public void onEvent(UploadPaiFailedEvent event) {
        refreshUploadState();
    }

    /**
     * While UpLoadService runs, counts the current user's entries that have a video, are in state
     * 1 or 2, and have a URL that UrlValidator accepts. Example: entries in states 1, 2 and 4, all
     * with valid videos, give 2, and the banner shows "2". A count of 0 hides the banner. Views
     * are null-checked because they may already be unbound.
     */
    private void refreshUploadState() {
        if (AppUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            int count = 0;
            List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute();
            for (Pai_PublishEntity publishEntity : list) {
                if (publishEntity.getVideo() != null && (publishEntity.getState() == 1 ||
                        publishEntity.getState() == 2)) {
                    if (UrlValidator.isValid(publishEntity.getVideo().getUrl())) count++;
                }
            }
            if (count <= 0) {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    tvUploadSize.setText(count + "");
                }

            }

        } else {
            // With no service running, the banner is hidden and every entry of this user still in
            // state 1 or 2 is saved as state 4, so none is left in those states.
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }

            List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute();
            for (Pai_PublishEntity entity : list) {
                if (entity.getState() == 1 || entity.getState() == 2) {
                    entity.setState(4);
                    entity.save();
                }
            }
        }

    }

    public void onEventMainThread(AvatarChangeEvent event) {
        // Resets the icon to a bundled resource, then reloads the feed through the same path as
        // pull-to-refresh.
        String uri = "res://" + getActivity().getPackageName() + "/2131493245";
        ImageLoader.load(sdv_icon_pai, Uri.parse(uri));

        if (refreshListener != null) {
            stateView.reset();
            refreshListener.onRefresh();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (refreshListener != null) {
            // The status view is reset before the reload so earlier error or empty screens don't
            // stay on top of the new data.
            stateView.reset();
            refreshListener.onRefresh();
        }
    }

    @Override
    public void jumpToTopAndRefresh() {
        // The already-refreshing check stops a second call from queueing another delayed reload.
        // The spinner shows at once and the reload runs 1000 ms later.
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null) {
            // Same as jumpToTopAndRefresh, but it scrolls with animation and checks only
            // recyclerView for null.
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exceptions are caught so that a failing database query or image load does not break
        // resume.
        try {
            refreshUploadState();
            refreshIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupViews; without it the bus would keep delivering
        // events to a destroyed fragment.
        MyApplication.getBus().unregister(this);
    }


    /**
     * Returns the pixel top of the view at this position, or 0 when that position has no view laid
     * out; it gives switchTab the scroll offset to save.
     */
    private int getItemTop(int firstVisiblePosition) {
        View child = layoutManager.findViewByPosition(firstVisiblePosition);
        if (null != child) {
            return child.getTop();
        }
        return 0;
    }
}
