/*
 * Shows a three-tab pager of friend lists with a tips banner whose content comes from a notice
 * request sent with the user's coordinates. initData wires the pager, reads launch extras,
 * registers a listener on the application's location service and calls refreshLocation. That
 * method first shows a one-time disclaimer, then either reuses the service's stored fix or starts
 * the service, whose listener stops it after one fix and passes the coordinates to loadNotices.
 * Location failures, a denied permission and exceptions all fall back to loadNotices with empty
 * strings, so the banner still loads. Login and location-change bus events, permission results and
 * the return from location settings each rerun refreshLocation.
 */
package com.torvoza.forum.activity.Pai;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.EditPersonInfoActivity;
import com.torvoza.forum.activity.Pai.adapter.FriendPagerAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.bus.LocationChangedEvent;
import com.torvoza.forum.event.bus.TabSwitchEvent;
import com.torvoza.forum.entity.NoticeEntity;
import com.torvoza.forum.service.LocationService;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.dialog.DisclaimerDialog;
import com.torvoza.forum.util.LocationHelper;

import zhy.com.highlight.HighLight;

public class PaiFriendActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PaiFriendActivity.class.getSimpleName();

    /**
     * Tab labels handed to FriendPagerAdapter. Their order sets the page positions 0 to 2 that
     * onEvent(TabSwitchEvent) selects by index.
     */
    private String[] tabTitles = { "推荐", "女神", "男神"};

    /**
     * selectedPage follows onPageSelected. pageIdle is cleared when a swipe starts settling and is
     * set again on the next scroll state.
     */
    private int selectedPage = 0;
    private boolean pageIdle = true;

    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private ImageView meetImage;

    /**
     * True when back should open MainTabActivity rather than only finishing. It is set from the
     * isFromAppContext extra and overridden for ACTION_VIEW launches in initData.
     */
    private boolean fromAppContext = false;
    @Override
    protected void initLayout() {}
    @BindView(R.id.sdw_edit_data)
    ImageView sdw_edit_data;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    private  DisclaimerDialog disclaimerDialog;
    private Unbinder unbinder;
    private FriendPagerAdapter pagerAdapter;
    private ApiRequest2<NoticeEntity> noticeRequest;

    /**
     * Held so that onDestroy can remove the guide overlay if it is still showing.
     */
    private HighLight highlightGuide;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind and initViews, because both look up
        // views in the inflated layout. The three views in initViews have no BindView field and
        // are found by hand.
        setContentView(R.layout.activity_pai_friend);
        unbinder = ButterKnife.bind(this);
        initViews();
        // Paired with the unregister in onDestroy. Until then, the onEvent methods below receive
        // bus events.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        // With three tabs, an offscreen limit of three keeps every other page retained whichever
        // one is selected.
        viewpager.setOffscreenPageLimit(3);
        pagerAdapter = new FriendPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Trace: SETTLING clears pageIdle and DRAGGING sets it. IDLE also sets it, unless
                // it is already true with page 0 selected, in which case it stays true anyway. So
                // pageIdle is false only from settling until the next state change.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    pageIdle = false;
                } else if (state != ViewPager.SCROLL_STATE_IDLE || !pageIdle || selectedPage != 0) {
                    pageIdle = true;
                }
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Launch extras decide how back behaves (fromAppContext) and whether the highlight guide
        // may show (fromPaiFragment).
        if(getIntent()!=null){
            fromPaiFragment = getIntent().getBooleanExtra("IsFromPaiFragment", false);

            fromAppContext = getIntent().getBooleanExtra("isFromAppContext", false);

            // For an ACTION_VIEW launch the extra is overridden. If this activity is the root of
            // its task, no activity lies beneath it, so back opens MainTabActivity; otherwise a
            // plain finish returns to the screen below.
            if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
                if(isTaskRoot()){
                    fromAppContext = true;
                } else{
                    fromAppContext = false;
                }
            }

            if(fromAppContext){
            }
        }

        sdw_edit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToEditActivity();
            }
        });

        // The location service is held by the application, not this activity. The listener
        // registered here is unregistered in onStop and registered again in onRestart.
        locationService = ((MyApplication) getApplication()).locationService;
        locationService.registerListener(locationListener);

        // The from extra picks the request options. A value of 0, which is also the default when
        // the extra is absent, uses getDefaultOption, and 1 uses getCustomOption. Any other value
        // leaves the service's current option untouched.
        int tag = getIntent().getIntExtra("from", 0);
        if (tag == 0) {
            locationService.setLocationOption(locationService.getDefaultOption());
        } else if (tag == 1) {
            locationService.setLocationOption(locationService.getCustomOption());
        }

        // Starts the disclaimer, location and notice chain that refreshLocation describes.
        refreshLocation();

        meetImage.setOnClickListener(this);
    }

    private void initViews() {
        tipsLayout = (RelativeLayout) findViewById(R.id.rl_tips);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        meetImage = (ImageView)findViewById(R.id.iv_meet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide waits for a global layout because its position needs the laid-out bounds of
        // the edit icon. The listener is added only while the guide setting is still on and the
        // IsFromPaiFragment extra was true.
        if(SettingsManager.getInstance().isShowPaiFriendGuide() && fromPaiFragment){
           getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Runs on a layout pass after onResume and removes itself at the end, so it fires once per
     * registration. The setting is checked again because it may have been turned off after the
     * listener was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogUtils.logInfo("paiFriendActivity onGlobalLayoutListener");
            if(SettingsManager.getInstance().isShowPaiFriendGuide()) {
                highlightGuide = new HighLight(PaiFriendActivity.this).anchor(findViewById(R.id.activity_pai_friend)).addHighLight(R.id.sdw_edit_data, R.layout.highlight_pai_friend, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float offsetx, float offsety, RectF rect, HighLight.MarginInfo positon) {
                        // The tip is placed 30dp from the right and 35dp below the top of the
                        // highlighted icon's rect, both converted to pixels by dp2px.
                        positon.rightMargin = AppUtil.dp2px(context, 30.0F);
                        positon.topMargin = rect.top + AppUtil.dp2px(context, 35.0F);
                    }
                }, new zhy.com.highlight.shape.CircleLightShape());
                highlightGuide.show();
                // Turning the setting off makes the guide a one-time display: later onResume calls
                // no longer add the listener.
                SettingsManager.getInstance().setShowPaiFriendGuide(false);
            }
            // the guide is only set up once
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    };

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes and server errors are ignored entirely: the service is not stopped and no
            // notices load for that callback.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }

                // Stopping after the first usable callback makes each start a one-shot request.
                if (locationService != null) {
                    locationService.stop();
                }

                // A longitude of 0 or Double.MIN_VALUE is treated as no fix, and notices then load
                // without coordinates. loadNotices takes longitude first, then latitude.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                    loadNotices(String.valueOf(location.getLongitude() + ""), String.valueOf(location.getLatitude() + ""));
                    // Storing the fix lets a later refreshLocation reuse it through getLocation,
                    // when hasLocation reports one, instead of starting the service again.
                    locationService.setLocation(location);
                } else {
                    loadNotices("", "");
                }
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-registers the listener that onStop removed. onRestart is not called on first
        // creation, where initData registers it instead.
        locationService.registerListener(locationListener);
    }

    @Override
    protected void onStop() {
        // Unregisters and stops the service, so no fix reaches this screen while it is stopped.
        locationService.unregisterListener(locationListener);
        locationService.stop();
        super.onStop();
    }
    private LocationService locationService;
    private boolean fromPaiFragment;
    /**
     * Creates the dialog on first use and reuses it on later calls.
     */
    private void showDisclaimerDialog() {
        if(disclaimerDialog==null){
            disclaimerDialog = new DisclaimerDialog(this);
        }
        disclaimerDialog.showInfo("免责声明", getResources().getString(R.string.pai_friend_alert), "我知道了");
        disclaimerDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disclaimerDialog.dismiss();
                // Clearing the setting means later refreshLocation calls skip the dialog. The
                // steps after it repeat refreshLocation's permission and location branch for this
                // first pass.
                SettingsManager.getInstance().setShowPaiFriendDisclaimer(false);
                // When checkLocationPermission returns false, nothing loads here. A
                // REQUEST_LOCATION result, handled in onRequestPermissionsResult, reruns
                // refreshLocation or loads notices without coordinates.
                if(PermissionUtil.checkLocationPermission(PaiFriendActivity.this)){
                    try {
                        if (locationService != null) {
                            if (locationService.hasLocation() && locationService.getLocation() != null) {
                                String latitude = String.valueOf(locationService.getLocation().getLatitude());
                                String longitude = String.valueOf(locationService.getLocation().getLongitude());
                                loadNotices(longitude, latitude);
                            } else {
                                locationService.start();
                            }
                        }
                    } catch (Exception exception) {
                        // Any exception while reading the stored fix or starting the service still
                        // loads notices, only without coordinates.
                        loadNotices("", "");
                    }
                }
            }
        });

    }

    /**
     * Decides how notices get their coordinates. While the disclaimer setting is on, the dialog
     * shows and its OK button continues the flow. Otherwise, with permission, a stored fix is used
     * at once, or the service is started and its listener calls loadNotices later. Without
     * permission or with a null service, nothing loads here.
     */
    private void refreshLocation() {
        if(SettingsManager.getInstance().isShowPaiFriendDisclaimer()){
            showDisclaimerDialog();
        }else {
            if (PermissionUtil.checkLocationPermission(this)) {
                try {
                    if (locationService != null) {
                        if (locationService.hasLocation() && locationService.getLocation() != null) {
                            String latitude = String.valueOf(locationService.getLocation().getLatitude());
                            String longitude = String.valueOf(locationService.getLocation().getLongitude());
                            loadNotices(longitude, latitude);
                        } else {
                            locationService.start();
                        }
                    }
                } catch (Exception exception) {
                    loadNotices("", "");
                }
            }
        }
    }

    /**
     * Sends the notice request and shows, hides or fills the tips banner from the reply. Empty
     * longitude and latitude strings request notices without a location. The request object is
     * created once and reused.
     */
    private void loadNotices(String longitude, String latitude) {
        if (noticeRequest == null)
            noticeRequest = new ApiRequest2<>();
        noticeRequest.requestNotice(longitude, latitude, new ResponseCallback() {
            @Override
            public void onResponse(Object response)
            {
                final NoticeEntity notice = (NoticeEntity) response;
                super.onResponse(response);
                // A ret of 0 means success. Any other value hides the banner and shows the
                // server's text in a toast; appending an empty string turns a null text into the
                // word null.
                switch (notice.getRet()) {
                    case 0:
                        if (notice.getData() != null) {
                            // The banner hides when number is 0, the text is empty or the user
                            // dismissed tips, but number 2 overrides all three. For example,
                            // number 2 with tips dismissed still shows, while number 1 with empty
                            // text hides. The break here leaves the switch and skips the setup
                            // below.
                            if (notice.getData().getNumber() == 0 || TextUtils.isEmpty(notice.getData().getTxt()) || !SettingsManager.getInstance().isShowPaiFriendTips()) {
                                if (notice.getData().getNumber() != 2) {
                                    tipsLayout.setVisibility(View.GONE);
                                    break;
                                }
                            }
                            final ImageView deleteView = (ImageView) tipsLayout.findViewById(R.id.iv_delete);
                            // A number-2 banner cannot be dismissed, so its delete button is
                            // hidden; every other banner that is shown offers it.
                            if (notice.getData().getNumber() == 2) {
                                deleteView.setVisibility(View.GONE);
                            } else {
                                deleteView.setVisibility(View.VISIBLE);
                            }
                            tipsLayout.setVisibility(View.VISIBLE);
                            tipsText.setText(notice.getData().getTxt());
                            // Tapping opens the profile editor for numbers 1 and 2 and the system
                            // location settings for 3. Any other number does nothing.
                            tipsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (notice.getData().getNumber()) {
                                        case 1:
                                            goToEditActivity();
                                            break;
                                        case 2:
                                            goToEditActivity();
                                            break;
                                        case 3:
                                            openLocationSettings();
                                            break;
                                    }
                                }
                            });
                            deleteView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismissal is persisted, so later responses hide the banner
                                    // unless number is 2.
                                    SettingsManager.getInstance().setShowPaiFriendTips(false);
                                    tipsLayout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            tipsLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        tipsLayout.setVisibility(View.GONE);
                        Toast.makeText(context, notice.getText() + "", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LocationHelper.REQUEST_LOCATION: {
                // An empty grantResults means the request was cancelled. It is handled like a
                // denial, loading notices without coordinates.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    refreshLocation();
                } else { // Permission was denied or request was cancelled
                    loadNotices("", "");
                }
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Request code 1 is the one openLocationSettings uses. The result code is ignored, and
        // refreshLocation checks permission and location as they now stand.
        switch (requestCode) {
            case 1:
                refreshLocation();
                break;
        }
    }

    /**
     * Selects tab 1 or 2 on request. Position 0 or any other value leaves the pager unchanged.
     */
    public void onEvent(TabSwitchEvent event){
        switch (event.getPosition()){
            case 1:
                viewpager.setCurrentItem(1);
                break;
            case 2:
                viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * After login the location and notice flow runs again, so the banner is requested anew.
     */
    public void onEvent(LoginEvent event) {
        //加载位置
        refreshLocation();
    }

    public void onEvent(LocationChangedEvent event) {
        //加载位置
        refreshLocation();
    }

    private void openLocationSettings() {
        try {
            // Request code 1 brings the user back through onActivityResult. If starting the
            // settings screen throws, the catch refreshes at once instead.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
        } catch (Exception e) {
            refreshLocation();
        }
    }

    /**
     * Guests are sent to LoginActivity instead. The profile editor gets type 2 and refresh true,
     * and SINGLE_TOP reuses an instance already on top rather than stacking a second one.
     */
    public void goToEditActivity(){
        if(MyApplication.getInstance().isLogin()) {
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else{
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // The guide is removed inside a try, so an exception there still lets the unbind, the bus
        // unregister and the super call run.
        try {
            if (highlightGuide != null) {
                highlightGuide.remove();
                highlightGuide = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(unbinder!=null)
            unbinder.unbind();
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When fromAppContext is set, back opens MainTabActivity in a new task before finishing.
        // The user then lands in the main screen instead of leaving the app.
        if (fromAppContext) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
    }

    @Override
    public void onClick(View v) {
        // Only the meet image is registered with this listener, in initData.
        switch (v.getId()) {
            case R.id.iv_meet:
                startActivity(new Intent(context, PaiFriendMeetActivity.class));
                break;
        }
    }
}
