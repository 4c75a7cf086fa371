/*
 * Runs a forum home feed screen: loadData builds the views and adapter, then wires the listeners,
 * then fetches page 1. Each fetch goes through homeResult, and the reply either replaces the
 * adapter's data (page 1) or is appended to it, while page and lastSortId track where the next
 * page starts. Page 1 is cached and shown again when a later page-1 request fails. When the server
 * enables weather, a location lookup posts message 1 or 2 to messageHandler, which then fetches
 * weather for a city and hands a weather entity to the adapter. The same handler also steps the
 * adapter's auto-cycling ViewPager, and a floating menu opens the publish screens.
 */
package com.torvoza.forum.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.LocationClient;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.base.SimpleLazyFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.CityChangedEvent;
import com.torvoza.forum.entity.BaiduEntity;
import com.torvoza.forum.entity.home.HomeEntity;
import com.torvoza.forum.entity.weather.HomeWeatherEntity;
import com.torvoza.forum.entity.weather.WeatherEntity;
import com.torvoza.forum.fragment.adapter.HomeAdapter;
import com.torvoza.forum.util.CacheHelper;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.AnimationUtil;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.CyclePaiViewPager;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeMainFragment extends SimpleLazyFragment {

    @BindView(R.id.home_recyclerview)
    RecyclerView home_recyclerview;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fam_home)
    FloatingActionsMenu famHome;
    /**
     * Not bound by annotation; setupViews looks it up inside famHome, so it stays null if famHome
     * is missing.
     */
    AddFloatingActionButton menuButton;
    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.fab_forum)
    FloatingActionButton fabForum;
    @BindView(R.id.fab_pai)
    FloatingActionButton fabPai;
    @BindView(R.id.fab_video)
    FloatingActionButton fabVideo;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the last successful page-1 data under "home_fragment_cache_key" so failed page-1 loads
     * can fall back to it.
     */
    private CacheHelper cache;
    private HomeAdapter adapter;
    private HomeEntity.HomeDataEntity cachedData;

    private Animation showAnimation;
    private Animation hideAnimation;
    private String token;
    /**
     * Page number sent with each home request, starting at 1; refreshes reset it to 1 and
     * scrolling to the end raises it.
     */
    private int page = 1;
    /**
     * Sort value of the last non-ad item received, sent with the next request as the paging
     * cursor; it is reset to 0 together with page.
     */
    private int lastSortId = 0;
    private SettingRequest<HomeEntity> homeResult = new SettingRequest<>();
    private SettingRequest<WeatherEntity> weatherResult = new SettingRequest<>();
    /**
     * Blocks a second load-more while one is in flight; onAfter clears it whether the request
     * succeeded or failed.
     */
    private boolean loadingMore = false;
    /**
     * Gates message 1001; while false, the pager advance is deferred and retried.
     */
    private boolean viewPagerReady = true;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Sent as-is with each home request; both stay empty strings unless assigned elsewhere.
     */
    private String latitude = "";
    private String longitude = "";
    private ViewPager cyclePager = null;

    /**
     * Handler(Callback) binds to the looper of the constructing thread. Codes: 1 means location
     * failed, 2 means a city was found, 1001 advances the pager in obj, and 1002 resets it.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            //handler收到消息，已经回调到主线程
            switch (message.what) {
                case 1:
                    // The failed client is stopped so it does not keep requesting fixes in the
                    // background.
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    // Records the failure globally before any fallback, so other screens see it
                    // even when a saved city still gives weather.
                    SettingsManager.getInstance().setLocationSuccess(false);
                    // 定位不到时用手动设置的城市
                    String savedCity = SettingsManager.getInstance().getCityName();
                    if (!StringUtils.isEmpty(savedCity)) {
                        loadWeather(savedCity);
                        break;
                    }
                    // No located city and no saved city, so the adapter gets weather type -1 with
                    // the prompt text in place of real weather.
                    HomeWeatherEntity disabledEntity = new HomeWeatherEntity();
                    disabledEntity.setWeather_type(-1);
                    disabledEntity.setWeather("定位失败，请手动设置城市");
                    adapter.setWeatherEntity(disabledEntity);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    SettingsManager.getInstance().setLocationSuccess(true);
                    // The city travels in the message Bundle under "LOCATION_CITY", as put there
                    // by the location callbacks.
                    String city = message.getData().getString("LOCATION_CITY");
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    // A fresh client replaces the stopped one so a later startLocation call starts
                    // from a new instance.
                    locationClient = new LocationClient(context);
                    // Stored app-wide before the weather request, so the current city is known
                    // even if the weather call fails.
                    MyApplication.getInstance().setCurrentCityName(city);
                    loadWeather(city);
                    break;
                case 1001:
                    if (viewPagerReady) {
                        cyclePager = (ViewPager) message.obj;
                        advanceCyclePager(cyclePager);
                    } else {
                        // A new Message is built because the looper recycles the one being handled
                        // once this callback returns; resending it would be invalid. It keeps the
                        // same what and obj and is retried after 500 ms.
                        Message msg_cycle = new Message();
                        msg_cycle.what = message.what;
                        msg_cycle.obj = message.obj;
                        messageHandler.sendMessageDelayed(msg_cycle, 500);
                    }
                    break;
                case 1002:
                    //无限轮播图通知已经达到最后一项，然后重置为第二项
                    try {
                        cyclePager = (ViewPager) message.obj;
                        // Item 1 is where the loop restarts after the last item; any failure
                        // (wrong obj type, no adapter) is ignored and the pager stays where it is.
                        cyclePager.setCurrentItem(1);
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Permissions needed before recording video, checked and requested by requestRecordPermissions
     * with request code 0.
     */
    private String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Reused on each video tap; it is cleared first so permissions from an earlier check do not
     * linger.
     */
    private List<String> missingPermissions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        // The order matters: setupListeners uses adapter, famHome and the animations that
        // setupViews creates, and the first fetch needs the adapter in place.
        setupViews();
        initHook();
        setupListeners();
        loadHomeData();
    }

    private void initHook() {

    }

    /**
     * Everything is inside one try, so an exception part-way (for example famHome present but no
     * expand button) leaves later fields such as the animations null.
     */
    private void setupViews() {
        try {
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(context);
            // Registers this fragment on the app bus so onEvent gets CityChangedEvent; onDestroy
            // unregisters it.
            MyApplication.getBus().register(this);
            cache = CacheHelper.get(context);
            // The adapter gets messageHandler so its rows can post the 1001 and 1002 pager
            // messages back here.
            adapter = new HomeAdapter(context, messageHandler);
            home_recyclerview.setAdapter(adapter);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            home_recyclerview.setLayoutManager(layoutManager);
            home_recyclerview.setItemAnimator(new DefaultItemAnimator());
            if (famHome != null) {
                menuButton = (AddFloatingActionButton) famHome.findViewById(R.id.fab_expand_menu_button);
                // 加号由库画在背景里，按钮本身再给发布的图标
                menuButton.setImageResource(R.mipmap.icon_my_pai_publish);
            }

            //初始化动画
            hideAnimation = AnimationUtil.createHideAnimation(context, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    famHome.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            showAnimation = AnimationUtil.createShowAnimation(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        try {
            famHome.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                    // The overlay fades in 100 ms after the menu expands rather than at the same
                    // moment.
                    famHome.postDelayed(new Runnable() {
                        public void run() {
                            cover.startAnimation(AnimationUtil.createFadeIn(context));
                            cover.setVisibility(View.VISIBLE);
                            cover.setClickable(true);
                            cover.setEnabled(true);
                        }
                    }, 100);
                }

                @Override
                public void onMenuCollapsed() {
                    cover.setVisibility(View.GONE);
                    cover.setEnabled(false);
                    cover.setClickable(false);
                    cover.startAnimation(AnimationUtil.createFadeOut(context));
                }
            });
            // Tapping the dimmed overlay collapses the menu, and onMenuCollapsed then hides the
            // overlay again.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    famHome.collapse(); //代码隐藏
                }
            });
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull restarts paging from the top; the page-1 path in handleResponse
                    // clears the adapter before filling it.
                    page = 1;
                    lastSortId = 0;
                    loadHomeData();
                }
            });
            // Setup listener.
            home_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Despite the name, onScrolled stores the last visible adapter position here.
                private int firstVisiblePosition;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Load more starts only when scrolling stops with the final row on screen and
                    // no load running. For example, with 25 items and position 24 visible, 24 + 1
                    // == 25 sets loadingMore, moves to page 2 and fetches.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && // No scroll in progress.
                            (
                            (firstVisiblePosition + 1) == adapter.getItemCount()
                                    && // If not loading currently.
                                    !loadingMore)) {

                        loadingMore = true;
                        page++;
                        loadHomeData();
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Once scrolling stops, the publish button and menu come back, but only if
                        // the home_page_publish setting is 1 and they are currently hidden.
                        if (menuButton.getVisibility() != View.VISIBLE
                                && MyApplication.getInstance().getBaseSettingEntity().getHome_page_publish() == 1
                                && famHome != null) {
                            menuButton.setVisibility(View.VISIBLE);
                            menuButton.startAnimation(showAnimation);
                            famHome.setVisibility(View.VISIBLE);
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    firstVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Motion under 11 pixels either way is ignored, so small jitter does not hide
                    // the button.
                    if (dy > 10 || dy < -10) {
                        if (famHome != null && menuButton.getVisibility() == View.VISIBLE
                                && MyApplication.getInstance().getBaseSettingEntity().getHome_page_publish() == 1) {
                            menuButton.setVisibility(View.GONE);
                            menuButton.startAnimation(hideAnimation);
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // The adapter's reload action re-fetches the current page and leaves page and
            // lastSortId as they are.
            adapter.setOnReloadListener(new HomeAdapter.OnReloadListener() {
                @Override
                public void onReload() {
                    loadHomeData();
                }
            });
            fabForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.openForumPublish(context);
                    //收缩
                    famHome.collapse();
                }
            });
            fabPai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.getInstance().isLogin()) {
                        // With canPublish false the method returns before collapse, so the menu
                        // stays open.
                        if (!AppUtil.canPublish(context, 2))
                            return;
                        Intent intent = new Intent(context, PaiPublishActivity.class);
                        startActivity(intent);
                    } else {
                        // A user who is not logged in goes to login instead, and the menu then
                        // collapses.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }

                    famHome.collapse();
                }
            });
            fabVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 需要判断是否登录
                    if (MyApplication.getInstance().isLogin()) {
                        if (!AppUtil.canPublish(context, 2))
                            return;
                        // The recording screen opens from here or from onRequestPermissionsResult
                        // once every required permission is granted.
                        requestRecordPermissions();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }

                    famHome.collapse();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHomeData() {
        // The token is read again on each call so a login or logout since the last fetch is
        // reflected.
        token = SettingsManager.getInstance().getToken();
        homeResult.requestHome(token, latitude, longitude, page, lastSortId, new ResponseCallback<HomeEntity>() {

            @Override
            public void onResponse(HomeEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The spinner is stopped and loadingMore cleared here, after success or error
                // alike, so paging can continue.
                try {
                    //Hide swipeRefreshLayout if is refreshing
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Reset loading state.
                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    // Footer state 3 is set on every failure path; the cached data is used only
                    // for page 1, so a failed later page keeps what is already shown.
                    adapter.setFooterState(3);
                    if (page == 1) {
                        cachedData = (HomeEntity.HomeDataEntity) cache.getAsObject("home_fragment_cache_key");
                        if (cachedData != null) {
                            adapter.setData(cachedData);
                            LogUtils.logWarning("HomeFragment", "onError===>ACache get ASObjet");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Page 1 replaces the adapter data, starts the weather lookup and refreshes the cache;
            // later pages are appended. Both then move the cursor and the footer. Any exception is
            // only printed.
            public void handleResponse(HomeEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {
                        List<HomeEntity.HomeDataEntity.HomeListEntity> list = response.getData().getList();
                        if (page == 1) {
                            adapter.clearData();
                            adapter.setData(response.getData());
                            if (response.getData().getWeather_open() == 1) {
                                    // Without location permission the flow goes straight to
                                    // message 1, the same handling as a failed fix.
                                    if (PermissionUtil.checkLocationPermission(context, HomeMainFragment.this))
                                        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                                            @Override
                                            public void response(BaiduEntity baiduEntity) {
                                                // Only error codes 61 and 161 count as a fix; any
                                                // other code sends message 1 and opens a dialog that
                                                // leads to the system settings.
                                                if ((baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161)) { //网络定位和GPS定位才可以
                                                    LogUtils.logError("定位城市：" + baiduEntity.getCity());
                                                    Message msg = new Message();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("LOCATION_CITY", baiduEntity.getCity());
                                                    msg.setData(bundle);
                                                    msg.what = 2;
                                                    messageHandler.sendMessage(msg);
                                                } else {
                                                    messageHandler.sendEmptyMessage(1);
                                                    createLocationDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                                                }
                                            }
                                        });
                                    else
                                        messageHandler.sendEmptyMessage(1);
                            }
                            //Save to cache
                            cache.put("home_fragment_cache_key", response.getData());
                            // Menu visibility follows home_page_publish on each successful page-1
                            // load: 0 hides it and any other value shows it.
                            if (MyApplication.getInstance().getBaseSettingEntity().getHome_page_publish() == 0) {
                                famHome.setVisibility(View.GONE);
                            } else {
                                famHome.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.addItems(list);
                        }
                        int length = 0;
                        if (list != null) {
                            length = list.size();
                        }
                        if (length != 0) {
                            // Scans backwards for the last entry that is not an ad, since ads
                            // carry no usable cursor. For example, sorts [52, 51, 0 ad] give
                            // lastSortId 51; if every entry is an ad, or the list is empty, the
                            // cursor keeps its previous value.
                            for (int i = length - 1; i >= 0; i--) {
                                HomeEntity.HomeDataEntity.HomeListEntity entity = list.get(i);
                                if (entity != null && entity.getIs_ad() != 1) {
                                    lastSortId = entity.getSort();
                                    break;
                                }
                            }
                        }
                        updateFooterState(length);
                    } else {
                        // A non-zero ret shows the server's text, and the same page-1 cache
                        // fallback as onError applies.
                        Toast.makeText(context, response.getText() + "", Toast.LENGTH_SHORT).show();
                        adapter.setFooterState(3);
                        if (page == 1) {
                            cachedData = (HomeEntity.HomeDataEntity) cache.getAsObject("home_fragment_cache_key");
                            if (cachedData != null) {
                                adapter.setData(cachedData);
                                LogUtils.logWarning("HomeFragment", "onResponse===>ACache get ASObjet");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Ten or more items set footer state 1 and 0 to 9 set state 2, so 10 gives 1 and 7 gives 2;
     * the length comes from a list size and so is never negative.
     */
    private void updateFooterState(int arrayLength) {
        if (arrayLength >= 10) {
            adapter.setFooterState(1);
        } else if (0 <= arrayLength && arrayLength < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * Called through the bus registration made in setupViews; a city change reloads the feed from
     * the top.
     */
    public void onEvent(CityChangedEvent event) {
        page = 1;
        lastSortId = 0;
        loadHomeData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logWarning("onResume", "onResume_HomeFragment");
        // Rebinds every row on resume; the adapter is null until loadData has run, hence the
        // check.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the bus registration and stops location before the fragment goes away, so no
            // callback targets a destroyed view.
            MyApplication.getBus().unregister(this);
            if (locationClient != null) {
                locationClient.stop();
                locationClient = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Lets a host turn pull-to-refresh on or off; it does nothing before the views are bound.
     */
    public void setPullEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void prepareData() {
        if (home_recyclerview != null) {
            // From far down, it jumps to row 20 first so the smooth scroll animates only 20 rows
            // and not the whole list.
            if (layoutManager.findFirstVisibleItemPosition() > 20)
                home_recyclerview.scrollToPosition(20);
            home_recyclerview.smoothScrollToPosition(0);
            // If a refresh is already showing, nothing more starts, which avoids duplicate page-1
            // requests.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // The spinner shows right away and the page-1 reload starts 1 second later on the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        lastSortId = 0;
                        loadHomeData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Same as prepareData except that the list jumps to the top without animation.
     */
    @Override
    public void refreshData() {
        if (home_recyclerview != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20)
                home_recyclerview.scrollToPosition(20);
            home_recyclerview.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        lastSortId = 0;
                        loadHomeData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Weather results reach the adapter as a HomeWeatherEntity: type 1 with server data on
     * success, or type -2 with a retry message on any failure.
     */
    private void loadWeather(String city) {
        weatherResult.requestWeather(city, new ResponseCallback<WeatherEntity>() {
            @Override
            public void onResponse(WeatherEntity response) {
                handleWeatherResponse(response);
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
                // A network failure gives the same type -2 entity as a bad reply, so the adapter
                // shows one failure state.
                HomeWeatherEntity refreshEntity = new HomeWeatherEntity();
                refreshEntity.setWeather_type(-2);
                refreshEntity.setWeather("获取天气信息失败，稍后会自动重试");
                adapter.setWeatherEntity(refreshEntity);
                adapter.notifyDataSetChanged();
            }

            public void handleWeatherResponse(WeatherEntity response) {
                super.onResponse(response);
                try {
                    // A null reply or a non-zero ret counts as failure.
                    if (response == null || response.getRet() != 0) {
                        HomeWeatherEntity refreshEntity = new HomeWeatherEntity();
                        refreshEntity.setWeather_type(-2);
                        refreshEntity.setWeather("获取天气信息失败，稍后会自动重试");
                        adapter.setWeatherEntity(refreshEntity);
                        adapter.notifyDataSetChanged();
                    } else {
                        HomeWeatherEntity medioEntity = response.getData().getWeather();
                        // The server entity is marked type 1 before being handed over, so the
                        // adapter can tell real data from the -1 and -2 placeholders.
                        medioEntity.setWeather_type(1);
                        adapter.setWeatherEntity(medioEntity);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Exceptions, such as missing data in the reply, also end in the type -2
                    // entity rather than leaving the old weather shown.
                    HomeWeatherEntity refreshEntity = new HomeWeatherEntity();
                    refreshEntity.setWeather_type(-2);
                    refreshEntity.setWeather("获取天气信息失败，稍后会自动重试");
                    adapter.setWeatherEntity(refreshEntity);
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 comes from requestRecordPermissions. An empty result array, as when the request
        // is interrupted, counts as denied.
        if (requestCode == 0) {
            boolean allPermissionsAllowed = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsAllowed = false;
                    break;
                }
            }
            if (allPermissionsAllowed) {
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == LocationHelper.REQUEST_LOCATION) {
            // Only the first result is checked for the location request; if it is granted, the
            // same lookup as in handleResponse runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if ((baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161)) { //网络定位和GPS定位才可以
                            LogUtils.logError("定位城市：" + baiduEntity.getCity());
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("LOCATION_CITY", baiduEntity.getCity());
                            msg.setData(bundle);
                            msg.what = 2;
                            messageHandler.sendMessage(msg);
                        } else {
                            messageHandler.sendEmptyMessage(1);
                            createLocationDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                });
            } else {
                messageHandler.sendEmptyMessage(1);
                // A denial sends the failure message and also stores that location permission is
                // not granted.
                SettingsManager.getInstance().setLocationPermissionGranted(false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestRecordPermissions() {
        missingPermissions.clear();
        // Before Android M permissions are granted at install time, so the recording screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(requiredPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                // Only the permissions still missing are requested, and the result comes back with
                // request code 0.
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            startActivity(new Intent(context, RecordVideoActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Steps one page forward and wraps at the end. For example, with a count of 5 and current item
     * 4, 4 + 1 == 5 goes back to 0; otherwise it moves to current + 1.
     */
    private void advanceCyclePager(ViewPager cycleViewPager) {
        int itemCount = cycleViewPager.getAdapter().getCount();
        int currentItem = cycleViewPager.getCurrentItem();
        if ((currentItem + 1) == itemCount) {
            cycleViewPager.setCurrentItem(0);
        } else {
            cycleViewPager.setCurrentItem(currentItem + 1);
        }
    }

    /**
     * Builds a new dialog on each call: cancel only dismisses it, while OK dismisses it and opens
     * the system Settings screen.
     */
    private ConfirmDialog createLocationDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.DialogTheme);
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                Intent setting = new Intent(Settings.ACTION_SETTINGS);
                startActivity(setting);
            }
        });
        return confirmDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay stops while the fragment is not started and resumes in onStart.
        pauseCyclePager();
    }

    @Override
    public void onStart() {
        super.onStart();
        resumeCyclePager();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) { //切换不显示
            pauseCyclePager();
        } else {// 切换显示
            resumeCyclePager();
        }
    }

    private void resumeCyclePager() {
        CyclePaiViewPager cyclePager = findCyclePager();
        // Only a laid-out, visible pager is started or stopped; if it is off screen or missing,
        // nothing happens.
        if (cyclePager != null && cyclePager.getVisibility() == View.VISIBLE) {
            cyclePager.startCycle();
        }
    }

    private void pauseCyclePager() {
        CyclePaiViewPager cyclePager = findCyclePager();
        if (cyclePager != null && cyclePager.getVisibility() == View.VISIBLE) {
            cyclePager.stopCycle();
        }
    }

    private CyclePaiViewPager findCyclePager() {
        // Finds the pager only when adapter item 0 has view type 998 and its row is currently laid
        // out; findViewByPosition returns null once that row has scrolled away, and then this
        // returns null.
        if (adapter != null && adapter.getItemViewType(0) == 998) {
            View topView = layoutManager.findViewByPosition(0);
            if (topView != null) {
                return (CyclePaiViewPager) topView.findViewById(R.id.viewpager);
            }
        }
        return null;
    }
}
