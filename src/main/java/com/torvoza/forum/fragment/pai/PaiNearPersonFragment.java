/*
 * Shows a paged list of nearby people around the device's position, filtered by sex, time and age
 * targets. Loads start from loadData, pull-to-refresh, scrolling to the bottom, a filter event
 * from the bus, a handler message or a retry click, and each one goes through requestLocation.
 * requestLocation either uses the location service's stored fix or starts the Baidu location
 * service, whose listener then calls loadNearby. handleResult fills the adapter and advances the
 * shared page counter. firstLoad decides whether a failure shows the full-screen view or the list
 * footer, and loadingMore keeps load-more requests from overlapping.
 */
package com.torvoza.forum.fragment.pai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.base.LazyLoadFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.chat.NearbyEntity;
import com.torvoza.forum.entity.pai.PaiNearbyDiaogEntity;
import com.torvoza.forum.service.LocationService;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.util.LocationHelper;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * 附近的人列表
 * 1. 下拉刷新：使用SwipeRefreshLayout，从第一页重新加载
 * 2. 上拉加载更多：滑动到底部的时候，会开始加载下一页
 */
public class PaiNearPersonFragment extends LazyLoadFragment {
    /**
     * Used both as the request tag passed to requestNearby and as the log tag.
     */
    private static final String tag = PaiNearPersonFragment.class.getSimpleName();

    @BindView(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_nearby)
    SwipeRefreshLayout swiperefreshlayout;

    // 首次加载
    private boolean firstLoad = true;

    // 页数
    private int page = 1;

    private boolean noMoreData = true;

    // 搜索性别，时间，年龄
    private int sexTarget = 0;
    private int timeTarget = 0;
    private int ageTarget = 0;

    /**
     * Created in loadData, set to null in onDestroy, and created again on demand by loadNearby.
     */
    private BlacklistApi<NearbyEntity> nearbyRequest;

    private ChatNearbyAdapter adapter;
    /**
     * Kept as a field because the scroll listener asks it for the last visible position.
     */
    private WrapContentLinearLayoutManager layoutManager;

    private LocationService locationService;
    /**
     * Starts true, so the scroll listener can't start a load-more before the first request ends;
     * only the callbacks in loadNearby set it back to false.
     */
    private boolean loadingMore = true;

    /**
     * Replaced in setupRecyclerView by a handler built from the activity at that point, and that
     * replacement is the one handed to the adapter.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(getActivity());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_near_person;
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // locationService is assigned only in loadData, so this does nothing before the first
        // load; after that it re-attaches the listener that onStop removed.
        if (locationService != null) {
            locationService.registerListener(locationListener);
        }
    }

    @Override
    public void onStop() {
        // 停止定位
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            // Detaches the listener and stops the service; onStart re-attaches the listener but
            // does not restart the service, which happens only through requestLocation.
            locationService.stop();
        }
        super.onStop();
    }

    @Override
    public void loadData() {
        // The adapter and listeners must exist before requestLocation runs, because a stored
        // location makes it call loadNearby at once, and its response writes to the adapter.
        setupRecyclerView();
        loadingView.showLoading(false);
        nearbyRequest = new BlacklistApi<>();
        // Must be set before requestLocation, which does nothing while locationService is null.
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationOption());
        requestLocation();
    }

    private void setupRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        handler = new WeakActivityHandler(getActivity());
        // The adapter is given the handler; message 1204 sent to it runs requestLocation again.
        adapter = new ChatNearbyAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    private void setupListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新时从第一页重新加载
                adapter.setFooterState(5);
                // Resetting page to 1 makes handleResult clear the list before it adds the new
                // first page.
                page = 1;
                requestLocation();
            }
        });
        // A OnScrollListener can be added to a RecyclerView to detect when scrolling occurs (horizontal or vertical) and when scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动到底部时加载更多
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 21 items in the adapter, a last visible position of 20 plus 1
                    // equals the count, so a load starts unless one is running; loadingMore is set
                    // before the request, so repeated idle events at the bottom don't send
                    // duplicates.
                    if (!loadingMore) {
                        adapter.setFooterState(5);
                        loadingMore = true;
                        requestLocation();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Bus subscriber for a new filter choice, registered in registerBus and removed in onDestroy.
     * It stores the three targets, rewinds to page 1, shows the refresh spinner and empties the
     * list at once, so old results don't stay on screen while the location step and request run.
     */
    public void onEvent(PaiNearbyDiaogEntity entity) {
        sexTarget = entity.getSex_target();
        timeTarget = entity.getTime_target();
        ageTarget = entity.getAge_target();
        page = 1;
        if (!swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(true);
        adapter.clearItems();
        requestLocation();
    }

    /**
     * Asks the user to allow location access: the positive button opens this app's system details
     * page, built from the package_name string resource, and the negative button finishes the
     * whole host activity, not only the dialog.
     */
    private void showLocationPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + AppUtil.getString(R.string.package_name)));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(localIntent);
            }
        });
        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.setContent("请检查是否打开定位权限", "去设置", "取消");
    }

    // 有可用的位置则直接请求数据，否则开始定位
    private void requestLocation() {
        // Does nothing without location permission or before loadData has set locationService; the
        // result of a location permission request arrives in onRequestPermissionsResult.
        if (!PermissionUtil.checkLocationPermission(context, this) || locationService == null) return;
        if (locationService.hasLocation() && locationService.getLocation() != null) {
            // Coordinates are sent as plain double-to-string text, and loadNearby takes longitude
            // before latitude.
            String lat = String.valueOf(locationService.getLocation().getLatitude());
            String lon = String.valueOf(locationService.getLocation().getLongitude());
            loadNearby(lon, lat);
        } else {
            locationService.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 定位权限
        if (requestCode == LocationHelper.REQUEST_LOCATION) {
            // A grant starts the location service, since a fix is still needed; a denial or an
            // empty result array shows the failure view and the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationService != null) locationService.start();
            } else {
                loadingView.showFailed(false);
                showLocationPermissionDialog();
            }
        }

    }

    /**
     * Offers the general system settings screen; used when GPS is off and Wi-Fi is not connected.
     */
    private void showGpsDialog() {
        ConfirmDialog dialog = createSettingsDialog();
        dialog.setContent("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    // 百度定位回调
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null location or type code 167 goes straight to the permission dialog; otherwise
            // the service is stopped, so each start delivers one fix to this listener.
            if (location != null && location.getLocType() != 167) {
                LogUtils.logInfo("定位城市===>" + location.getCity());
                if (locationService != null) locationService.stop();
                // The fix is used only if its type code isn't 62 and neither coordinate equals
                // Double.MIN_VALUE; a rejected fix shows the GPS dialog when GPS is off and Wi-Fi
                // is not connected, and the permission dialog otherwise.
                if (location.getLocType() != 62 && location.getLatitude() != Double.MIN_VALUE
                        && location.getLongitude() != Double.MIN_VALUE) {
                    String lat = String.valueOf(location.getLatitude());
                    String lon = String.valueOf(location.getLongitude());
                    loadNearby(lon, lat);
                    // The accepted fix is stored on the shared location service after the request
                    // has been sent.
                    locationService.saveLocation(location);
                } else if (!isGpsEnabled() && !isWifiConnected(context)) {
                    showGpsDialog();
                } else {
                    showLocationPermissionDialog();
                }
            } else {
                showLocationPermissionDialog();
            }
        }
    };

    /**
     * Sends one request for the current page with the current filter targets, creating the request
     * object again if onDestroy has cleared it.
     */
    private void loadNearby(final String lon, final String lat) {
        if (nearbyRequest == null) nearbyRequest = new BlacklistApi<>();
        nearbyRequest.requestNearby(lon, lat, sexTarget, timeTarget, ageTarget, page, tag, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                NearbyEntity entity = (NearbyEntity) response;
                handleResponse(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Logs every outgoing parameter, comma separated, in the same order as the
                // request.
                LogUtils.logError(tag, lon + "," + lat + "," + sexTarget + "," + timeTarget + "," + ageTarget + "," + page);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Clearing loadingMore lets the next scroll to the bottom try again.
                loadingMore = false;
                // Before any page has loaded, a failure uses the full-screen view, whose retry
                // repeats the location step; after that only the footer changes, to state 8, and
                // the list stays.
                if (firstLoad) {
                    loadingView.showFailed(false);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner, if it is showing, once the request has
                // finished.
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
            }

            // Called from onResponse after the cast; it passes the entity to the base callback,
            // reopens load-more and hands the data to handleResult.
            public void handleResponse(final NearbyEntity rd) {
                super.onResponse(rd);
                loadingMore = false;
                handleResult(rd);
            }

        });
    }

    /**
     * Dispatches on ret: 0 is handled as success, 1 as a failure with a message, and any other
     * value is only logged, leaving the list and footer as they were.
     */
    private void handleResult(final NearbyEntity rd) {
        switch (rd.getRet()) {
            case 0:
                // The first success removes the full-screen loading view; later results change
                // only the list and footer.
                if (firstLoad) {
                    loadingView.dismissLoadingView();
                    firstLoad = false;
                }
                if (rd.getData().size() != 0) {
                    // Page 1 replaces the list and later pages are appended; either way page then
                    // moves on, so a non-empty first page leaves page at 2 for the next scroll
                    // load.
                    if (page == 1) {
                        adapter.clearItems();
                        adapter.addItems(rd.getData());
                        page++;
                    } else {
                        adapter.addItems(rd.getData());
                        page++;
                    }
                    adapter.setFooterState(6);
                } else {
                    // An empty first page shows the empty view and sets firstLoad again, so a
                    // later failure uses the full-screen view; the decrement here and the
                    // increment below cancel, leaving page at 1 for the retry.
                    if (page == 1) {
                        firstLoad = true;
                        loadingView.showEmpty(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                        page--;
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重新定位
                                loadingView.showLoading(true);
                                requestLocation();
                            }
                        });
                    } else {
                        adapter.setFooterState(7);
                    }
                    page++;
                }
                break;
            case 1:
                // Posts the toast through runOnUiThread; appending an empty string turns a null
                // text into the word null.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, rd.getText() + "", Toast.LENGTH_LONG).show();
                    }
                });
                // Same split as in onError: the full-screen failure view before the first success,
                // footer state 8 after it.
                if (firstLoad) {
                    loadingView.showFailed(true);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
            default:
                LogUtils.logWarning(tag, "no such ret");
                break;
        }
    }

    // 定位失败提示
    private ConfirmDialog createSettingsDialog() {
        // Builds, but does not fill in, a dialog whose positive button opens the general system
        // settings screen and whose negative button only dismisses it; callers supply the text.
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes pending 1204 messages so the handler won't call requestLocation after
            // destruction; an exception at any step skips the steps after it, including
            // unregistering from the bus.
            handler.removeMessages(1204);
            layoutManager = null;
            nearbyRequest = null;
            recyclerView.setAdapter(null);
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and its type is Wi-Fi; mobile data counts as not
     * connected.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return mWiFiNetworkInfo != null && mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Checks only whether the GPS provider is switched on, not whether it has a fix.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * LinearLayoutManager that prints and drops an IndexOutOfBoundsException from a layout pass;
     * RecyclerView throws this when the adapter's contents and its change notifications are out of
     * step.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        // 防止布局时越界崩溃
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    // 防内存泄露
    class WeakActivityHandler extends Handler {
        /**
         * Only a weak reference is kept, so a queued message doesn't keep the activity alive;
         * messages that arrive after it has been collected are ignored.
         */
        private WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    // Repeats the location step and sets the footer to state 5, the same state set
                    // when a refresh or load-more begins.
                    case 1204:
                        requestLocation();
                        adapter.setFooterState(5);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
