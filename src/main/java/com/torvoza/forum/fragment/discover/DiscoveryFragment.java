/*
 * Shows a pull-to-refresh list of discover items loaded through DiscoverRequester, under a toolbar
 * that holds either an avatar and a double-tap title or a search bar, chosen by a setting.
 * initFragment creates the loading view, the requester and the views before the first loadData,
 * because the response handler uses the adapter and the loading view. Each successful load clears
 * the adapter, pads grid sections and refills it. A swipe, a title double tap or a tap on the
 * failed loading view starts another load. Lifecycle and hidden-state callbacks start and stop the
 * auto-scrolling banner found among the rows on screen.
 */
package com.torvoza.forum.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DiscoverRequester;
import com.torvoza.forum.activity.Forum.ForumSearchActivity;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.entity.discover.DiscoverDetailEntity;
import com.torvoza.forum.entity.discover.DiscoverItemEntity;
import com.torvoza.forum.entity.discover.DiscoverResponseResultEntity;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.fragment.adapter.DiscoverAdapter;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.CyclePaiViewPager;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.LoadingView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Request;

import java.util.List;

public class DiscoveryFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_title)
    DoubleTapTextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    /**
     * Created in setupViews. findBannerPager reads both the adapter and the layout manager, and it
     * checks only the adapter for null.
     */
    DiscoverAdapter adapter;
    LinearLayoutManager layoutManager;
    DiscoverRequester<DiscoverResponseResultEntity> requester;

    @Override
    protected void initFragment() {
        ButterKnife.bind(getActivity());
        // Registering here lets onEventMainThread receive AvatarChangedEvent. onDestroy removes
        // the registration.
        MyApplication.getBus().register(this);

        try {
            // An existing loading view is reused. Any exception while preparing it is only
            // printed, so initialisation goes on.
            if (loadingView == null) {
                loadingView = new LoadingView(getActivity());
            }
            loadingView.showLoading(false);
            loadingView.setPaddingTop(AppUtil.dp2px(context,50));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The requester must exist and setupViews must have built the adapter before loadData
        // runs, because the response callback writes into the adapter.
        requester = new DiscoverRequester<>();
        setupViews();
        updateIcon();
        loadData();

        //滴滴
        if (!AppUtil.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.registerApp(context, AppUtil.getString(R.string.didi_app_key), AppUtil.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(context,"请在config文件中填写滴滴打车key",Toast.LENGTH_SHORT).show();
        }
    }

    private void setupViews() {
        //toolbar
        if(SettingsManager.getInstance().isShowTitleSearch()){
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        }else {
            sdv_icon.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);
        }

        //让toolbar去掉原有的padding
        tool_bar.setContentInsetsAbsolute(0, 0);



        adapter = new DiscoverAdapter(context);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        if (swipeRefreshLayout != null && adapter != null) {
            adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        }

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the check returns true, the capture screen opens at once with extra type 0.
                // If not, onRequestPermissionsResult opens it with the same extra when permission
                // is granted.
                if (PermissionUtil.checkCameraPermission(getContext(), DiscoveryFragment.this)) {
                    Intent intent=new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles taps
        // normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                switch (event.getAction()) {
                    default:
                        break;
                }
                return false;
            }
        });

        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();

                // Assumes the host activity is a MainTabActivity; any other host fails on the
                // cast.
                mainTabActivity.showshawdon();

            }
        });


//        toolbar双击刷新
        tv_title.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                smoothScrollToTopAndRefresh();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),ForumSearchActivity.class));
            }
        });



    }


    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 125 is handled here. Any other code falls through to the superclass
        // only.
        if (requestCode == 125) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial
            // and shows the toast.
            if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent=new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type",0);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateIcon() {
        // When logged in, the user's face URL is loaded and the tint is removed. When logged out,
        // a tinted bundled default avatar is shown. Running on each resume keeps the icon in step
        // with logins and logouts made elsewhere.
        if (MyApplication.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtils.logWarning("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.logWarning("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon != null) {
                final String path = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
                sdv_icon.setColorFilter(ContextCompat.getColor(context,R.color.color_top_icon_tint));
                sdv_icon.setImageURI(Uri.parse(path));
            }
        }
    }

    protected void loadData() {
        requester.requestDiscoverData(new ResponseCallback<DiscoverResponseResultEntity>() {
            @Override
            public void onResponse(DiscoverResponseResultEntity response) {
                super.onResponse(response);
                try {
                    // Clearing first makes a refresh replace the list instead of appending to it.
                    adapter.clear();
                    List<DiscoverItemEntity> data = response.getData();
                    for (DiscoverItemEntity itemEntity : data) {
                        if (itemEntity.getType() == 0) {
                            // fill the last row up to four cells with empty placeholders
                            int remainder = itemEntity.getVal().size() % 4;
                            // Example: 6 cells gives remainder 2, so 2 placeholders are added and
                            // the section holds 8. With 8 cells the remainder is 0 and nothing is
                            // added. Only type 0 items are padded. The same placeholder object is
                            // added each time, and its belong id and type are set to -1.
                            DiscoverDetailEntity emptyEntity = new DiscoverDetailEntity();
                            emptyEntity.setBelong_id(-1);
                            emptyEntity.setBelong_type(-1);
                            if (remainder != 0) {
                                for (int i = 0; i < 4 - remainder; i++) {
                                    itemEntity.getVal().add(emptyEntity);
                                }
                            }
                        }
                    }
                    adapter.addData(data);
                    // Runs only after the data is in the adapter; then the swipe spinner stops. An
                    // exception anywhere in this block is printed and skips these steps.
                    loadingView.dismissLoadingView();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // On failure the loading view shows its failed state and becomes a retry button
                // that reruns the whole load. The listener is replaced on each failure.
                loadingView.showFailed();
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
        startPagerScroll();
    }

    public void onEventMainThread(AvatarChangedEvent avatarChangedEvent) {
        // Always resets to the bundled default avatar, whatever the event holds, and leaves the
        // current tint unchanged.
        final String path = "res://" + getActivity().getPackageName() + "/" + R.mipmap.icon_default_avatar;
        sdv_icon.setImageURI(Uri.parse(path));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Starts a smooth scroll to the top, then shows the spinner and loads after 1000 ms. The
     * isRefreshing guard stops repeated calls from queueing extra loads.
     */
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * 滚动，刷新，滚动两个操作同时完成
     */
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null) {
            // Jumps straight to the first row without animating, then runs the same guarded, 1000
            // ms delayed refresh as scrollToTopAndRefresh.
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPagerScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopPagerScroll();
        } else {
            startPagerScroll();
        }
    }

    private void startPagerScroll() {
        CyclePaiViewPager cyclePaiViewPager = findBannerPager();
        // Only a banner that is on screen and visible is touched. If no banner row is laid out,
        // this does nothing.
        if (cyclePaiViewPager != null && cyclePaiViewPager.getVisibility() == View.VISIBLE) {
            cyclePaiViewPager.startAutoScroll();
        }
    }

    private void stopPagerScroll() {
        CyclePaiViewPager cyclePaiViewPager = findBannerPager();
        if (cyclePaiViewPager != null && cyclePaiViewPager.getVisibility() == View.VISIBLE) {
            cyclePaiViewPager.stopAutoScroll();
        }
    }

    private CyclePaiViewPager findBannerPager() {
        if (adapter != null) {
            // Scans every adapter position for view type 1. findViewByPosition returns null for
            // rows that are not laid out, so a banner scrolled out of view is not found and null
            // is returned.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                boolean isBanner = adapter.getItemViewType(i) == 1;
                if (isBanner && layoutManager.findViewByPosition(i) != null) {
                    // The first banner row that is laid out wins, and its pager is the child with
                    // id viewpager.
                    return (CyclePaiViewPager) layoutManager.findViewByPosition(i).findViewById(R.id.viewpager);
                }
            }
        }
        return null;
    }

}
