/*
 * Drives the forum home list: hot plates first, followed by a paged list of plates, with
 * pull-to-refresh, loading more when scrolled to the end, an avatar icon and a publish button.
 * init creates two DataLoaders, registers with the bus and calls loadHotPlates. A successful
 * hot-plate response refills forumList, inserts the all-plates entry at fixed intervals, gives the
 * list to the adapter and then calls loadPlates. page, order, canLoadMore and refreshing are
 * shared by the callbacks; a failed page rolls page back and allows load-more again. Sort-change
 * and login events, the top-bar double tap and the public refresh methods restart loading.
 */
package com.torvoza.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.activity.Forum.SelectTypeActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.forum.ChangeEvent;
import com.torvoza.forum.entity.forum.ResultForumHotPlatEntity;
import com.torvoza.forum.entity.forum.ResultForumPlateEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;
import com.torvoza.forum.fragment.adapter.ForumHomePlateAdapter;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.DoubleTapRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment {

    /**
     * True at start and after a LoginEvent; the first idle scroll state clears it, after which
     * restoreScroll no longer scrolls.
     */
    private boolean autoScroll = true;
    /**
     * Updated through the adapter's position listener; restoreScroll passes it to scrollBy as a
     * vertical pixel distance.
     */
    private int scrollPosition = 0;//列表滚动的position

    @BindView(R.id.rl_top)
    DoubleTapRelativeLayout rl_top;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imv_publish)
    SimpleDraweeView imv_publish;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;


    private ForumHomePlateAdapter plateAdapter;
    private DataLoader<ResultForumHotPlatEntity> hotPlatRequest;
    private DataLoader<ResultForumPlateEntity> plateRequest;
    private LinearLayoutManager layoutManager;
    /**
     * Hot plates plus the all-plates entries inserted by insertAllPlate; cleared and rebuilt on
     * each successful hot-plate response.
     */
    List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forumList = new ArrayList<>();

    /**
     * One-based page number; raised before each load-more request and lowered again when that page
     * fails.
     */
    private int page = 1;
    /**
     * Sort key sent with every plate request; replaced from base settings in setupList and by each
     * ChangeEvent.
     */
    private String order = "hits";
    /**
     * Set by pull-to-refresh so the next loadHotPlates skips the full loading view; that call's
     * onBefore clears it.
     */
    private boolean refreshing = false;
    /**
     * Cleared just before a load-more request so it fires once; updateLoadState or a failure sets
     * it again.
     */
    private boolean canLoadMore = false;//是否还有下一页可加载

    /**
     * The callback handles no message and returns false; the handler is only passed to the
     * adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void init() {
        ButterKnife.bind(getActivity());
        hotPlatRequest = new DataLoader<>();
        plateRequest = new DataLoader<>();
        MyApplication.getBus().register(this);
        updateIcon();//加载头像
        setupList();
        setupPublish();
        loadHotPlates();
    }


    /**
     * Indexes in forumList where the all-plates entry goes; insertAllPlate clears and recomputes
     * them on each call.
     */
    private List<Integer> headerPositions = new ArrayList<>();

    private void setupList() {
        // The settings value may be empty; the check below falls back to "hits".
        this.order = MyApplication.getInstance().getBaseSettingEntity().getDefault_order();
        tool_bar.setContentInsetsAbsolute(0, 0);
        rl_top.setDoubleTapListener(new DoubleTapRelativeLayout.DoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                resetToTopAndRefresh();
            }
        });
        plateAdapter = new ForumHomePlateAdapter(getActivity(), handler, swipeRefreshLayout);
        recyclerView.setAdapter(plateAdapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        statusView.setPaddingTop(AppUtil.dp2px(activity, 50f));

        if (StringUtils.isEmpty(order)) {
            order = "hits";
        }
        // Maps the sort key to the adapter's sort type: hits 1, postdate 2, lastpost 3. Any other
        // string leaves the sort type unchanged but is still sent as the order.
        switch (order) {
            case "hits":
                plateAdapter.setSortType(1);
                break;
            case "postdate":
                plateAdapter.setSortType(2);
                break;
            case "lastpost":
                plateAdapter.setSortType(3);
                break;
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears the adapter; loadHotPlates then calls loadPlates
                // itself once the hot plates arrive.
                refreshing = true;
                page = 1;
                plateAdapter.reset();
                loadHotPlates();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved for the end-of-list check in onScrollStateChanged.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                layoutManager.findFirstVisibleItemPosition();
                // Tests dx, the horizontal delta, which is normally 0 in this vertical list, so
                // pull-to-refresh usually stays enabled.
                if (dx <= 0) {

                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView's idle state; the first time the list settles while
                // autoScroll is set, the loading view is hidden and the flag is cleared.
                if (autoScroll && newState == 0) {
                    statusView.hideLoading();
                    autoScroll = false;
                    LogUtils.logWarning("ForumFragment", "hideSearchBarScrollStateChanged");
                }

                // Load the next page once the last item is visible and scrolling has stopped
                if (newState == 0 && canLoadMore
                        && lastVisibleItem + 1 == plateAdapter.getItemCount()) {
                    // Example: with 25 items and last visible index 24, 24 + 1 == 25, so page goes
                    // from 1 to 2 and that page is requested.
                    canLoadMore = false;
                    page++;
                    loadPlates();
                }
            }
        });

        // Looks at the touch action but always returns false, so touches still reach the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainTabActivity activity = (MainTabActivity) getActivity();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });


        plateAdapter.setPlateClickListener(new ForumHomePlateAdapter.PlateClickListener() {
        });
    }


    /**
     * Restarts the plate list from page 1 with the new order and a cleared adapter; the hot plates
     * are not reloaded.
     */
    public void onEvent(ChangeEvent event) {
        LogUtils.logError("ChangeEvent=========");
        page = 1;
        order = event.getOrder();
        plateAdapter.clear();
        loadPlates();
    }


    private void setupPublish() {
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    // Continues only when AppUtil.checkPermission passes; otherwise the tap does
                    // nothing.
                    if (AppUtil.checkPermission(activity, 1)) {
                        // When default_fid_issort is 0 the user goes straight to publishing, with
                        // the default theme parsed from JSON if one is set; otherwise a type has
                        // to be picked first.
                        if (MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_issort() == 0) {
                            Intent intent = new Intent(activity, ForumPublishActivity.class);
                            if (!StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type())) {//默认版块不为空
                                intent.putExtra("ftheme", JSON.parseObject(MyApplication.getInstance().getBaseSettingEntity().getDefault_fid_type(), ThemeTypeEntity.class));
                            }
                            activity.startActivity(intent);
                        } else {
                            activity.startActivity(new Intent(activity, SelectTypeActivity.class));
                        }
                    }
                } else {
                    // 没有登录就跳转到登录页面做登录
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

        // Keeps scrollPosition current so restoreScroll can return to it after page 1 reloads.
        plateAdapter.setPositionListener(new ForumHomePlateAdapter.PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                scrollPosition = position;
            }
        });
    }

    /**
     * Same rules as the avatar logic on the chat screen: the user's face URL with no tint when
     * logged in, and the tinted default avatar otherwise.
     */
    private void updateIcon() {
        if (MyApplication.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtils.logWarning("ForumFragment_setIcon", "setIcon is null");
            } else {
                if (MyApplication.getInstance().isLogin()) {
                    LogUtils.logWarning("ForumFragment_setIcon", "setIcon not null");
                    try {
                        // Appending an empty string turns a null face URL into the text "null"
                        // before parsing.
                        sdv_icon.setImageURI(Uri.parse(MyApplication.getInstance().getUserDataEntity().getFaceurl() + ""));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            if (sdv_icon != null) {
                String uriDefautl = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
                sdv_icon.setImageURI(Uri.parse(uriDefautl));

                sdv_icon.setColorFilter(ContextCompat.getColor(activity, R.color.color_top_icon_tint));
            }
        }
    }


    private void loadHotPlates() {
        hotPlatRequest.getHotPlates(new ResponseCallback<ResultForumHotPlatEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // On pull-to-refresh the loading view is skipped and the flag is used up, so later
                // loads show it again.
                if (!refreshing)
                    statusView.showLoading(false);
                else refreshing = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A network failure shows the failed state; tapping it retries the hot-plate
                // request.
                try {
                    statusView.showFailed();
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadHotPlates();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(ResultForumHotPlatEntity response) {
                super.onResponse(response);
                try {

                    // A ret of 0 means success; any other value shows the server's text.
                    if (response.getRet() == 0) {
                        forumList.clear();
                        forumList.addAll(response.getData().getForums());
                        ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allforumcolum = response.getData().getAllforum();
                        // The all-plates entry is inserted only when the response includes one.
                        if (null != allforumcolum)
                            insertAllPlate(allforumcolum);
                        plateAdapter.setHotPlates(forumList);
                        // Plates are requested only after the hot plates have arrived, always with
                        // the current page.
                        loadPlates();
                        // When setIsHasSearch() returns 0 the loading view is hidden here;
                        // otherwise it stays until the plate response or the first idle scroll
                        // hides it.
                        if (MyApplication.getInstance().setIsHasSearch() == 0) {
                            statusView.hideLoading();
                        }
                    } else {
                        String text = response.getText();
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT)
                                .show();
                        statusView.showError(false);
                        // The error state's click retries the hot-plate request.
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadHotPlates();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在列表中插入一个 板块选择分类
     */
    private void insertAllPlate(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity forumAllcolum) {
        // Places the entry after every 7 plates and once more at the end. Example with 15 plates:
        // indexes 6 and 13 give positions 7 and 15, and 15 % 7 = 1 adds 15 + 2 = 17. Inserting in
        // ascending order, each position already counts the entries added before it, so the
        // entries land after plates 7 and 14 and at the end. With 14 plates only positions 7 and
        // 15 are used. An empty list gets just the single entry.
        headerPositions.clear();
        int count = forumList.size();
        if (count != 0) {
            int outcount = 0;//超出
            for (int index = 0; index < count; index++) {
                if ((index + 1) % 7 == 0) {
                    outcount++;
                    headerPositions.add(index + outcount);
                }
            }
            if (count % 7 != 0) {
                headerPositions.add(count + outcount);
            }
            for (int entity : headerPositions) {
                forumList.add(entity, forumAllcolum);
            }
        } else {
            forumList.add(forumAllcolum);
        }
    }


    private void loadPlates() {
        plateRequest.getPlates(page, order, new ResponseCallback<ResultForumPlateEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // The footer is put in state 1 while the request runs; the callbacks below set
                    // 2, 3 or 4 depending on the result.
                    plateAdapter.setFooterState(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {

                    // Stops the pull-to-refresh spinner after either success or failure.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    String text = getString(R.string.http_request_failed);
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT)
                            .show();
                    plateAdapter.setFooterState(3);
                    statusView.hideLoading();
                    // Rolls back to the failed page so the next scroll to the end asks for it
                    // again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                        canLoadMore = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onResponse(ResultForumPlateEntity response) {
                super.onResponse(response);
                try {

                    if (response.getRet() == 0) {
                        int dataSize = response.getData().size();
                        // Page 1 replaces the list contents and may restore the previous scroll
                        // offset; later pages append.
                        if (page == 1) {
                            plateAdapter.clear();
                            restoreScroll();
                        }
                        plateAdapter.addPlates(response.getData());
                        // The size of this page decides whether more pages are requested.
                        updateLoadState(dataSize);

                        if (statusView != null && statusView.isShowing()) {
                            statusView.hideLoading();
                        }
                    } else {
                        String text = response.getText();
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT)
                                .show();
                        plateAdapter.setFooterState(3);
                        statusView.hideLoading();
                        // Same rollback as in onError, for an error returned by the server.
                        if (page > 1) {
                            page--;
                            canLoadMore = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新加载状态
     */
    private void updateLoadState(int dataSize) {
        //加载状态变化
        canLoadMore = dataSize >= 10;
        // A page of 10 or more items is taken to mean more may follow, so the footer goes to state
        // 4; fewer means the last page and state 2. Example: 10 items set canLoadMore true, 7 set
        // it false.
        if (dataSize >= 10) {
            plateAdapter.setFooterState(4);
        } else if (dataSize >= 0 && dataSize < 10) {
            plateAdapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, so the bus handlers stay registered across view recreation
        // until the fragment itself is destroyed.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Restore recycler view scroll.
     * 返回论坛列表，滚动到原来的位置
     */
    private void restoreScroll() {
        try {
            // Scrolls only while autoScroll is still set and setIsHasSearch() is not 0; scrollBy
            // moves relative to the current offset.
            if (autoScroll && MyApplication.getInstance().setIsHasSearch() != 0) {
                recyclerView.scrollBy(0, scrollPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.sdv_icon)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_icon:
                ((MainTabActivity)getActivity()).showshawdon();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the bundled default avatar whatever the login state; updateIcon on the next resume
     * applies the real image and tint.
     */
    public void onEventMainThread(AvatarChangedEvent event) {
        String uriDefautl = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
        sdv_icon.setImageURI(Uri.parse(uriDefautl));
    }


    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
    }

    public void onEvent(LoginEvent event) {

        // Arms autoScroll again and jumps to the top before reloading the hot plates, which then
        // call loadPlates; page is not reset here.
        autoScroll = true;
        recyclerView.scrollToPosition(0);
        loadHotPlates();
    }

    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            // When the list is more than 20 items down it first jumps to item 20, so the smooth
            // scroll covers at most about 20 items.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // Skipped while a refresh is already running; otherwise the spinner is shown and page
            // 1 reloads after a 1000 ms delay.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        plateAdapter.reset();
                        //刷新列表数据
                        loadPlates();
                    }
                }, 1 * 1000);
            }
        }
    }

    /**
     * Same as scrollToTopAndRefresh but jumps to the top without animation; the top-bar double tap
     * calls this.
     */
    public void resetToTopAndRefresh() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        plateAdapter.reset();
                        //刷新列表数据
                        loadPlates();
                    }
                }, 1 * 1000);
            }
        }
    }
}
