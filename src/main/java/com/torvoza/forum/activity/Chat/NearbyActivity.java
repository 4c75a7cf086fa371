/*
 * Shows a paged list of nearby users, built from the device's current location and filtered by
 * gender, age range and distance. Each load first asks LocationHelper for a fix through the shared
 * LocationClient, then passes the coordinates, the three filters and the current page to
 * BlacklistApi.fetchNearby. handleResponse adds the returned entries to ChatNearbyAdapter and
 * advances page. Loads start on launch, pull-to-refresh, reaching the list end, a new filter
 * choice, and adapter messages posted to the Handler. The firstLoad flag decides whether progress
 * and errors show in the full-screen loadingView or in the adapter footer.
 */
package com.torvoza.forum.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.BaiduEntity;
import com.torvoza.forum.entity.chat.NearbyEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.dialog.NearbyDialog;
import com.squareup.okhttp.Request;

public class NearbyActivity extends BaseActivity {


    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_select)
    RelativeLayout rl_select;

    /**
     * Replaced with a new instance after each delivered location (see the Handler), so the next
     * loadLocation call requests through a fresh client.
     */
    private LocationClient locationClient;
    private LinearLayoutManager layoutManager;
    private ChatNearbyAdapter adapter;
    /**
     * While true, loading, failure and empty states go to the full-screen loadingView. The first
     * non-empty page sets it false, and an empty first page sets it true again.
     */
    private boolean firstLoad = true;
    /**
     * Next page to request, starting at 1. Refresh and filter changes reset it to 1, and each
     * non-empty response advances it.
     */
    private int page = 1;
    private BlacklistApi<NearbyEntity> dataLoader;
    /**
     * Only ever assigned true here, so it plays no part in deciding when to load.
     */
    private boolean hasMore = true;
    private String className;
    private String longitude;
    private String latitude;
    private LocationHelper locationHelper;
    private NearbyDialog filterDialog;

    /**
     * The three filter values come from NearbyDialog and go unchanged into every fetchNearby call
     * until the user picks new ones.
     */
    private int filterGender = 0;
    private int filterAgeRange = 0;
    private int filterDistance = 0;

    public static final int FootView_GET_DATA_AGAIN = 1204;
    public static final int RESET_LOACTIONCLIENT = 1205;

    /**
     * Starts true so scrolling cannot start a paged load before the first response or error. The
     * scroll listener sets it true, and every onResponse or onError sets it false.
     */
    private boolean loading = true;
    /**
     * Handler created on the thread that builds the activity. The adapter receives it in
     * clearCurrentActivity and can post FootView_GET_DATA_AGAIN to retry a load from the footer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    loadLocation();
                    adapter.setFooterState(5);
                    break;
                case RESET_LOACTIONCLIENT:
                    // replace the client once a location has been delivered (none after destroy)
                    if (locationClient == null) break;
                    locationClient.stop();
                    locationClient = new LocationClient(NearbyActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        className = getClass().getName();
        if (!MyApplication.getInstance().isLogin()) {
            finish();
        } else {
            clearCurrentActivity();
            loadingView.showLoading(true);
            dataLoader = new BlacklistApi<>();
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(this);
            loadLocation();
        }

    }

    /**
     * Builds the list, adapter and filter dialog, then wires listeners. It must run before
     * loadLocation, because the responses write into adapter.
     */
    private void clearCurrentActivity() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatNearbyAdapter(NearbyActivity.this,handler);
        recyclerView.setAdapter(adapter);
        filterDialog = new NearbyDialog(NearbyActivity.this);
        initListener();
    }

    /**
     * Refresh, list end and filter choice each lead back to loadLocation, so every load fetches a
     * new fix before requesting data.
     */
    private void initListener() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, so the response clears the adapter before
                // adding entries.
                adapter.setFooterState(5);
                page = 1;
                loadLocation();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the last item is visible, scrolling has stopped
                // and no load is in progress. Example: with 11 items, last visible position 10
                // gives 10 + 1 == 11 and triggers the load.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                    adapter.setFooterState(5);
                    loading = true;
                    loadLocation();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter dialog opens only when no refresh is running, which keeps a new
                // filter from overlapping a load already in progress.
                if (!swiperefreshlayout.isRefreshing())
                    filterDialog.show();
            }
        });

        filterDialog.setOnFilterSelectedListener(new NearbyDialog.OnFilterSelectedListener() {

            @Override
            public void onFilterSelected(int gender, int ageRange, int distance) {
                filterGender = gender;
                filterAgeRange = ageRange;
                filterDistance = distance;
                page = 1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clearItems();
                loadLocation();
            }
        });

    }

    @Override
    protected void initLayout() {

    }

    /**
     * Opens this app's details page in system settings, using the package name from resources, so
     * the user can grant the location permission.
     */
    private void showPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getConfirmButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addCategory("android.intent.category.DEFAULT");
                localIntent.setData(Uri.parse("package:" + AppUtil.getString(R.string.package_name)));
                localIntent.addFlags(268435456);
                startActivity(localIntent);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showDialog("请检查是否打开定位权限", "去设置", "取消");
    }

    /**
     * Does nothing when PermissionUtil reports the location permission is missing. Whether that
     * call also asks the user is not visible here, but onRequestPermissionsResult handles
     * LocationHelper.REQUEST_LOCATION.
     */
    private void loadLocation() {
        if (PermissionUtil.checkLocationPermission(NearbyActivity.this))
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // A longitude equal to Double.MIN_VALUE or null counts as no fix. In that case
                    // the settings dialog opens when neither GPS nor Wi-Fi is available, and the
                    // permission dialog opens otherwise. No data request is made in either case.
                    if (baiduEntity.getLongitude() == Double.MIN_VALUE || baiduEntity.getLongitude() == null) {

                        if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                            showGpsDialog();
                            return;
                        }
                        showPermissionDialog();
                    } else {
                        longitude = baiduEntity.getLongitude().toString();
                        latitude = baiduEntity.getLatitude().toString();
                        if (StringUtils.isEmpty(longitude)) longitude = "";
                        if (StringUtils.isEmpty(latitude)) latitude = "";
                        loadNearby(longitude, latitude);
                        // Asks the Handler to swap in a new LocationClient after the coordinates
                        // have been handed to loadNearby.
                        handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                    }

                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LocationHelper.REQUEST_LOCATION) {
            // An empty result array, which can mean the request was interrupted, is handled like a
            // denial: the activity closes and a toast explains that the feature needs the
            // permission.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            } else {
                // Runs the same location-to-loadNearby steps as loadLocation once the permission
                // has been granted.
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getLongitude() == Double.MIN_VALUE || baiduEntity.getLongitude() == null) {
                            if (!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)) {
                                showGpsDialog();
                                return;
                            }
                            showPermissionDialog();
                        } else {
                            longitude = baiduEntity.getLongitude().toString();
                            latitude = baiduEntity.getLatitude().toString();
                            if (StringUtils.isEmpty(longitude)) longitude = "";
                            if (StringUtils.isEmpty(latitude)) latitude = "";
                            loadNearby(longitude, latitude);
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
                        }

                    }
                });
            }
        }
    }

    private void showGpsDialog() {
        createSettingsDialog().showDialog("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    private void loadNearby(final String longitude, final String latitude) {
        // Creates the loader again if it is null, which is the case after onDestroy has cleared
        // it.
        if (dataLoader == null) dataLoader = new BlacklistApi<>();

        dataLoader.fetchNearby(longitude, latitude, filterGender, filterAgeRange, filterDistance, page, className, new ResponseCallback<NearbyEntity>() {

            @Override
            public void onResponse(NearbyEntity nearbyEntity) {
                super.onResponse(nearbyEntity);
                loading = false;
                handleResponse(nearbyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                LogUtils.logError(className, longitude + "," + latitude + "," + filterGender + "," + filterAgeRange + "," + filterDistance + "," + page);
                // Only the first load shows the full-screen spinner. Later pages rely on the
                // footer state already set by the caller.
                if (firstLoad) loadingView.showLoading(true);
            }

            @Override
            public void onError(Request request, Exception ex) {
                super.onError(request, ex);
                loading = false;
                // Before any page has loaded, the failure screen offers a tap that retries the
                // whole location-and-fetch sequence. After that, only the footer changes.
                if (firstLoad) {
                    loadingView.showFailed(true);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends any pull-to-refresh spinner, including the one started by a filter change,
                // whether the request succeeded or failed.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    private void handleResponse(NearbyEntity nearbyEntity) {
        // ret 0 carries data, and ret 1 carries a message in getText that is shown as a long
        // toast. Any other value is only logged and leaves the UI unchanged.
        switch (nearbyEntity.getRet()) {
            case 0:
                if (firstLoad) {
                    loadingView.dismissLoadingView();
                    firstLoad = false;
                }
                if (nearbyEntity.getData().size() != 0) {
                    // Page 1 replaces the adapter contents and later pages append. Example: page 1
                    // with 5 entries clears the list, adds 5 and sets page to 2, and a later
                    // non-empty page 2 appends and sets page to 3.
                    if (page == 1) {
                        adapter.clearItems();
                        adapter.addItems(nearbyEntity.getData());
                        page++;
                    } else {
                        adapter.addItems(nearbyEntity.getData());
                        page++;
                    }
                    adapter.setFooterState(6);
                } else {
                    // On an empty first page, page goes to 0 and then back to 1 at the increment
                    // below, so the retry tap requests page 1 again. Resetting firstLoad sends
                    // that retry's progress and errors back to the full-screen view.
                    if (page == 1) {
                        firstLoad = true;
                        loadingView.showEmpty(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                        page--;
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(true);
                                loadLocation();
                            }
                        });
                    } else {
                        // An empty later page still advances page, so the next scroll to the end
                        // requests the following page number.
                        adapter.setFooterState(7);
                    }
                    page++;
                }
                break;
            case 1:
                final NearbyEntity finalNearbyEntity = nearbyEntity;
                // The toast is posted through runOnUiThread, so it appears on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "" + finalNearbyEntity.getText(), Toast.LENGTH_LONG).show();
                    }
                });
                if (firstLoad) {
                    loadingView.showFailed(true);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadLocation();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
            default:
                LogUtils.logWarning(className, "no such ret");
                break;
        }

    }

    /**
     * Confirm opens the general system settings screen rather than a location-specific one. Both
     * buttons dismiss the dialog first.
     */
    private ConfirmDialog createSettingsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(NearbyActivity.this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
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
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        layoutManager = null;
        dataLoader = null;
        locationClient = null;
        locationHelper = null;
        filterDialog = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * True only when an active network exists and its type is Wi-Fi. A mobile data connection or
     * no connection returns false.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Checks only the GPS provider, so network-based location being on does not count here.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
