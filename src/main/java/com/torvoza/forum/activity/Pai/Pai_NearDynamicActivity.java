/*
 * Shows a paged, pull-to-refresh list of nearby posts for one side id, fetched with the device's
 * current coordinates. On start it reads the side id and title from the intent, builds the list,
 * then asks the location client for a position. The location callback posts a BAIDU_LBS message to
 * the handler, which stores latitude and longitude and calls loadPage. handleResponse fills the
 * adapter and advances mPage, and reaching the list's bottom loads the next page. The fields
 * mPage, isRefresh and isLoading are shared by the scroll listener, the refresh listener and the
 * response callbacks.
 */
package com.torvoza.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.adapter.PaiRecommendAdapter;
import com.torvoza.forum.activity.video.RecordVideoActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.ItemIndexEvent;
import com.torvoza.forum.event.ItemPositionEvent;
import com.torvoza.forum.entity.BaiduEntity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.entity.pai.Pai_NearDynamicEntity;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.wedgit.ActionSheetDialog;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.listVideo.widget.ListTextureVideoView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍-附近动态
 */
public class Pai_NearDynamicActivity extends BaseActivity {


    /**
     * Message codes read by the handler: TRYAGAIN reloads the current page with the stored
     * coordinates, and BAIDU_LBS carries a new location.
     */
    public static final int TRYAGAIN = 1;
    public static final int BAIDU_LBS = 2;
    /**
     * Intent extra keys. When the extras bundle is missing, the reads below throw and fall back to
     * side id 0 and the default title.
     */
    public static final String SIDE_ID = "side_id";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    /**
     * 附近动态请求
     */
    private ApiRequest2<Pai_NearDynamicEntity> requester_nearDynamic;

    /**
     * 适配器
     */
    private PaiRecommendAdapter adapter;

    /**
     * 布局管理器
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * 当前页数
     */
    public int mPage = 1;

    /**
     * 是否刷新
     */
    private boolean isRefresh = true;


    /**
     * 数据列表
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> dataList = new ArrayList<>();

    /**
     * 百度定位客户端
     */
    private LocationClient mLocationClient;

    private LocationHelper locationHelper;

    /**
     * Stays null until the first BAIDU_LBS message arrives. After that it holds the coordinate as
     * text, for example "30.5".
     */
    private String latitude;

    private String longtitude;
    private String address;
    /**
     * Side id sent with every page request. It is 0 when the intent has no usable extra.
     */
    private int sideId;


    @Override
    protected void initLayout() {

    }

    /**
     * Reuses this instance for a new intent: the page counter and refresh flag are reset and the
     * list is rebuilt. The stored coordinates are reused rather than fetched again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before the extras are read, because getIntent() returns the stored intent and
        // would otherwise still be the old one.
        setIntent(intent);
        loadingView.showLoading(false);
        isRefresh = true;
        mPage = 1;
        try {
            sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
        } catch (Exception e) {
            sideId = 0;
        }
        try {
            address = getIntent().getExtras().getString(ADDRESS, "附近动态");
        } catch (Exception e) {
            address = "附近动态";
        }
        // Creates a new request object and a new adapter over the same dataList, and replaces the
        // previous listeners.
        setupList();
        setupClickListeners();
        loadPage(sideId, latitude, longtitude);
    }

    /**
     * Binds the views and registers on the event bus before anything reads a field. It then starts
     * the location flow, which ends in the first loadPage call.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_neardynamic);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy. Both onEventMainThread methods receive
        // events only while the activity is registered.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        mLocationClient = new LocationClient(context);
        mLocationClient.start();
        locationHelper = new LocationHelper();
        isRefresh = true;

        try {
            sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
        } catch (Exception e) {
            sideId = 0;
        }
        try {
            address = getIntent().getExtras().getString(ADDRESS, "附近动态");
        } catch (Exception e) {
            address = "附近动态";
        }
        setupList();
        setupClickListeners();
        loadingView.showLoading(false);
        // The first page is not requested here. It loads only after a location result reaches the
        // handler.
        clearCurrentActivity();
    }


    /**
     * 检查权限并获取定位
     */
    private void clearCurrentActivity() {
        // Started again because the BAIDU_LBS handler replaces the client with a new one that has
        // not been started. A pull-to-refresh relies on this restart.
        mLocationClient.start();
        // Without permission, no request is made here. The REQUEST_LOCATION branch of
        // onRequestPermissionsResult repeats the same request once the permission is granted.
        if (PermissionUtil.checkLocationPermission(this)) {
            locationHelper.requestLocation(mLocationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // A result with error code 62 sets up the GPS/settings prompt instead of
                    // loading data, so no page request follows.
                    if (baiduEntity.getErrorCode() == 62) {
                        createGpsDialog().setContent("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        return;
                    }
                    // Coordinates are turned into strings and passed through a Message, so that
                    // the handler's handleMessage is the one place that stores them and loads.
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("latitude", "" + baiduEntity.getLatitude());
                    data.putString("longitude", "" + baiduEntity.getLongitude());
                    msg.setData(data);
                    msg.what = BAIDU_LBS;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted: the location request runs exactly as in clearCurrentActivity. Denied, or an
        // empty result array: the activity closes and a toast is shown.
        if (requestCode == LocationHelper.REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(mLocationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getErrorCode() == 62) {
                            createGpsDialog().setContent("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                            return;
                        }
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("latitude", "" + baiduEntity.getLatitude());
                        data.putString("longitude", "" + baiduEntity.getLongitude());
                        msg.setData(data);
                        msg.what = BAIDU_LBS;
                        handler.sendMessage(msg);
                    }
                });
            } else {
                finish();
                Toast.makeText(Pai_NearDynamicActivity.this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        // Request code 0 comes from requestRecordPermissions.
        if (requestCode == 0) {
            boolean isPermissionAllGranted = false;
            // The loop stops at the first denial. An empty array leaves the flag false, so the
            // recorder opens only when every requested permission is granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionAllGranted = true;
                } else {
                    isPermissionAllGranted = false;
                    break;
                }
            }
            if (isPermissionAllGranted) {
                startActivity(new Intent(Pai_NearDynamicActivity.this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 初始化列表
     */
    private void setupList() {
        // The title shows the address extra, or the default text.
        tv_name.setText(address);
        toolbar.setContentInsetsAbsolute(0, 0);
        requester_nearDynamic = new ApiRequest2<>();
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull resets to page 1 in refresh mode and fetches the location again. Data reloads
        // only after the new coordinates arrive.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                isRefresh = true;
                clearCurrentActivity();
            }
        });

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Index of the last visible row, updated on each scroll step and read when scrolling
            // stops.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page when scrolling stops on the final row. For example, 10 items
                // with last visible index 9 gives 9 + 1 == 10. isLoading blocks a second request
                // until the response clears it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() && !isLoading) {
                    isLoading = true;
                    loadPage(sideId, latitude, longtitude);
                    LogUtils.logWarning("onScrollStateChanged==》", "到底啦");
                }
                // Restarts any listed video that is not playing, unless its tag equals
                // "isLoading".
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    for (ListTextureVideoView item : adapter.getVideoViews()) {
                        if (!item.isPlaying() && item.getTag() != "isLoading") {
                            item.start();
                            LogUtils.logInfo("scroller start video");
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter receives the activity's handler along with the shared dataList.
        adapter = new PaiRecommendAdapter(this, dataList, handler, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Sets up the back button and the publish button. Both publish paths send a user who is not
     * logged in to LoginActivity.
     */
    private void setupClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(Pai_NearDynamicActivity.this);
                    // The first action-sheet listener goes through the recording permission check.
                    // The second opens PaiPublishActivity. Both dismiss the sheet.
                    dialog.setOnClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //视频拍摄
                            requestRecordPermissions();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Pai_NearDynamicActivity.this, PaiPublishActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(Pai_NearDynamicActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // A long press opens the text-publish screen with photo selection turned off. Returning
        // true consumes the press, so the normal click handler does not run.
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.logWarning("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Restarts any paused list videos when the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            for (ListTextureVideoView item : adapter.getVideoViews()) {
                if (!item.isPlaying()) {
                    item.start();
                    LogUtils.logInfo("onstart start video");
                }
            }
        }
    }

    /**
     * Starts as true, so scrolling to the bottom cannot load a page before the first response with
     * items sets it to false.
     */
    private boolean isLoading = true;

    /**
     * 加载网络请求数据
     *
     * @param sideId
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void loadPage(int sideId, String latitude, String longitude) {
        // Requests page mPage for the given side and coordinates. handleResponse uses isRefresh to
        // decide whether to replace the list or append to it.
        requester_nearDynamic.request(sideId, mPage, latitude, longitude, new ResponseCallback() {
            @Override
            public void onResponse(Object entity) {
                handleResponse((Pai_NearDynamicEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Runs after both success and failure, and always stops the pull-to-refresh spinner.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // A failed first or refresh load shows the full-screen failure view, with a
                    // retry that reloads the same page. A failed later page only sets footer state
                    // 3.
                    if (isRefresh) {
                        loadingView.showFailed();
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.restartLoading();
                                loadPage(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude, Pai_NearDynamicActivity.this.longtitude);
                            }
                        });
                    } else {
                        adapter.setFooterState(3);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Not an override. onResponse above forwards here after the cast.
            public void handleResponse(Pai_NearDynamicEntity entity) {
                super.onResponse(entity);
                try {
                    loadingView.dismissLoadingView();
                    // ret 0 means success. Any other value shows the server text and footer state
                    // 3, plus the failure view when in refresh mode.
                    if (entity.getRet() == 0) {
                        int size = entity.getData().size();
                        // A refresh clears the old rows before new ones are added. An empty first
                        // page shows the empty view.
                        if (isRefresh) {
                            adapter.clearItems();
                            if (size == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // 底部状态：1 有更多，2 没有更多，3 加载失败
                        if (size > 0) {
                            isLoading = false;
                            adapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            adapter.setFooterState(2);
                        }
                        // New items are inserted at the current item count, so they follow the
                        // existing rows.
                        adapter.addItems(entity.getData(), adapter.getItemCount());

                        if (size < 5) {
                            adapter.setFooterState(2);
                        }
                        if (size > 0) {
                            mPage++;
                        }
                        // Later pages append until a pull or a new intent sets refresh mode again.
                        isRefresh = false;
                    } else {
                        Toast.makeText(Pai_NearDynamicActivity.this, "" + entity.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (isRefresh) {
                            loadingView.showFailed();
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.restartLoading();
                                    loadPage(Pai_NearDynamicActivity.this.sideId, Pai_NearDynamicActivity.this.latitude, Pai_NearDynamicActivity.this.longtitude);
                                }
                            });
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 当线程中发出一个信息后，信息最后会传递给handler, 也就是通过handler接收消息。
     * handle在UI主线程中创建。
     */

    private Handler handler = new Handler() {
        // Runs on the thread the handler was created on. Both message codes end in a loadPage call
        // with the stored coordinates.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadPage(sideId, latitude, longtitude);
                    break;
                case BAIDU_LBS:
                    Bundle dataBundle = msg.getData();
                    // A missing key yields an empty string rather than null.
                    latitude = dataBundle.getString("latitude", "");
                    longtitude = dataBundle.getString("longitude", "");
                    LogUtils.logWarning("baiduHandler", "latitude: " + latitude + ";longitude: " + longtitude);
                    // The used client is stopped and replaced with a new, unstarted one.
                    // clearCurrentActivity starts it again on the next refresh.
                    mLocationClient.stop();
                    mLocationClient = new LocationClient(context); //重新创建
                    loadPage(sideId, latitude, longtitude);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Unregisters from the bus, so no like or removal events arrive after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * The cancel button only closes the dialog. The confirm button opens the system settings
     * screen and leaves the dialog open.
     */
    private ConfirmDialog createGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    /**
     * Applies a like-state change from elsewhere to the row at that position and redraws only that
     * row.
     */
    public void onEventMainThread(ItemPositionEvent event) {
        int position = event.getPosition();
        int likeState = event.getLikeState();
        adapter.updateLikeState(position, likeState);
        adapter.notifyItemChanged(position);
    }

    /**
     * Removes the row whose index the event carries.
     */
    public void onEventMainThread(ItemIndexEvent event) {
        int position = event.getPosition();
        adapter.removeItem(position);
    }

    /**
     * Closes the activity directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * On API 23 and above, collects the ones not yet granted from the three permissions. If none
     * are missing it opens the recorder; otherwise it requests them with code 0. Older versions
     * open the recorder straight away.
     */
    private void requestRecordPermissions() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Shared scratch list, cleared at the start of each requestRecordPermissions call so earlier
     * results do not carry over.
     */
    private List<String> missingPermissions = new ArrayList<>();
}
