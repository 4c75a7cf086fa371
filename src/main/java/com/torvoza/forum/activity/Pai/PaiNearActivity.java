/*
 * Nearby screen with two tabs, labelled from tabTitles, shown only to logged-in users; anyone else
 * sees the screen finish immediately. The toolbar's filter and clear-location icons are visible
 * only on the first tab. Filter choices are posted on the application bus as PaiNearbyDiaogEntity.
 * Clearing location goes through a confirm dialog, a BlacklistApi request and a progress dialog.
 * On success it posts LocationClearedEvent, then after a 500 ms delay turns location off in
 * SettingsManager and closes the screen.
 */
package com.torvoza.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.activity.Pai.adapter.NearPagerAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.LocationClearedEvent;
import com.torvoza.forum.entity.chat.NearbyEntity;
import com.torvoza.forum.entity.pai.PaiNearbyDiaogEntity;
import com.torvoza.forum.util.DrawableTinter;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.ConfirmDialog2;
import com.torvoza.forum.wedgit.dialog.NearbyDialog;
import com.squareup.okhttp.Request;

public class PaiNearActivity extends BaseActivity implements View.OnClickListener{
    private Unbinder unbinder;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NearbyDialog filterDialog;
    private ConfirmDialog2 clearAddressDialog;
    private Toolbar toolbar;
    private ImageView filterView;
    private ImageView clearAddressView;
    private NearPagerAdapter pagerAdapter;
    /**
     * Passed to NearPagerAdapter. Index 0 is the tab that shows the filter and clear icons.
     */
    private final String[] tabTitles = {"附近的人", "附近动态"};
    private BlacklistApi<NearbyEntity> requester;
    private long requestStartTime;
    private ProgressDialog progressDialog;
    /**
     * Read from the intent extra show_dynamic, defaulting to false. When true, the pager opens on
     * the second tab.
     */
    private boolean showDynamic = false;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_near);
        // Binding happens before the login check, so unbinder is set even on the early-finish path
        // and onDestroy can still unbind.
        unbinder = ButterKnife.bind(this);
        if (!MyApplication.getInstance().isLogin()) {
            // Returning here skips every view lookup and listener setup for users who are not
            // logged in.
            finish();
            return;
        }

        showDynamic = getIntent().getBooleanExtra("show_dynamic", false);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        filterView = (ImageView) findViewById(R.id.iv_filter);
        clearAddressView = (ImageView) findViewById(R.id.iv_clear_address);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        clearCurrentActivity();
        filterView.setOnClickListener(this);
        clearAddressView.setOnClickListener(this);
    }

    private void clearCurrentActivity() {
        // With two pages, a limit of 2 keeps both pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new NearPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The icons apply only to tab 0. INVISIBLE hides them on other tabs but keeps
                // their space in the toolbar.
                if (position == 0) {
                    filterView.setVisibility(View.VISIBLE);
                    clearAddressView.setVisibility(View.VISIBLE);
                } else {
                    filterView.setVisibility(View.INVISIBLE);
                    clearAddressView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener is added before this jump, so onPageSelected fires for position 1 and
        // hides the icons.
        if (showDynamic) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_address:
                // The icon stays tinted while the dialog is open, and the dismiss listener below
                // restores the unselected image.
                clearAddressView.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_clear_address_choose), ContextCompat.getColor(context, R.color.color_vice)));
                // The dialog is created once and reused. Each click reassigns its button and
                // dismiss listeners, replacing the earlier ones.
                if (clearAddressDialog == null) {
                    clearAddressDialog = new ConfirmDialog2(context);
                }
                clearAddressDialog.showInfo("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
                clearAddressDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first lets the dismiss listener reset the icon before the
                        // request and progress dialog start.
                        clearAddressDialog.dismiss();
                        requestClearLocation();
                    }
                });
                clearAddressDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAddressDialog.dismiss();
                    }
                });
                clearAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        clearAddressView.setImageResource(R.mipmap.icon_clear_address_unchoose);
                    }
                });
                break;
            case R.id.iv_filter:
                if (filterDialog == null) {
                    filterDialog = new NearbyDialog(context);
                }
                filterView.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_filter_choose), ContextCompat.getColor(context, R.color.color_vice)));
                filterDialog.setOnFilterSelectedListener(new NearbyDialog.OnFilterSelectedListener() {
                    @Override
                    public void onFilterSelected(int gender, int start, int end) {
                        // The listener does not apply the gender and start/end choice itself; it
                        // hands it to the pages through the bus.
                        MyApplication.getBus().post(new PaiNearbyDiaogEntity(gender, start, end));
                    }
                });
                filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        filterView.setImageResource(R.mipmap.icon_filter_unchoose);
                    }
                });
                filterDialog.show();
                break;
        }
    }



    /**
     * 请求清除地理位置
     */
    private void requestClearLocation() {
        // The requester and progress dialog are created on first use and reused by later clear
        // requests.
        if (requester == null) {
            requester = new BlacklistApi<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }

        // The progress dialog stays up until onError or handleClearResult dismisses it.
        progressDialog.show();
        requestStartTime = System.currentTimeMillis();
        requester.clearLocation(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                NearbyEntity result = (NearbyEntity) response;
                handleResponse(result);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();
            }

            // LocationClearedEvent is posted as soon as ret is 0, before the delayed handling
            // below. The new Handler belongs to the thread running this callback, which must have
            // a Looper.
            public void handleResponse(final NearbyEntity result) {
                super.onResponse(result);
                long currentTime = System.currentTimeMillis();
                long differTime = currentTime - requestStartTime;
                if (result.getRet() == 0) {
                    MyApplication.getBus().post(new LocationClearedEvent());
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleClearResult(result);
                    }
                }, 500);

            }
        });
    }

    /**
     * 处理返回结果
     */
    private void handleClearResult(NearbyEntity result) {
        // Dismisses the progress dialog. On ret 0 it toasts success, disables location in
        // SettingsManager and closes the screen; otherwise it toasts failure and keeps the screen
        // open.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(result.getRet() == 0){
            Toast.makeText(context, "清除地理位置成功", Toast.LENGTH_SHORT).show();
            SettingsManager.getInstance().setLocationEnabled(false);
            onBackPressed();
        }else{
            Toast.makeText(context, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overload with the public void (View) shape that XML onClick handlers need.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity goes away, so their windows do not
        // outlive it.
        if(filterDialog != null){
            if(filterDialog.isShowing()){
                filterDialog.dismiss();
            }
        }
        if(clearAddressDialog != null){
            if(clearAddressDialog.isShowing()){
                clearAddressDialog.dismiss();
            }
        }
        // Runs on every path, because initData assigns unbinder before the login check can end it
        // early.
        unbinder.unbind();
        super.onDestroy();
    }
}
