/*
 * Shows a radar screen of nearby users. It starts the radar scan, gets a location fix through
 * LocationHelper and LocationClient, then fetches pages of nearby users through BlacklistApi and
 * hands each batch to the radar view. Control runs from initData to requestLocation, then through
 * the location callback to checkNoticeAndLoad and loadNearbyData; the "next" button reruns
 * requestLocation, so the shared page counter walks forward. An unusable fix leads to a settings
 * dialog, and the bottom bar is hidden while the radar scans and shown when it stops. The user can
 * clear their stored location, which closes the screen, as does a LocationClearedEvent from the
 * app bus.
 */
package com.torvoza.forum.activity.Chat;

import android.app.ProgressDialog;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.Pai.PaiNearActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.event.LocationClearedEvent;
import com.torvoza.forum.entity.BaiduEntity;
import com.torvoza.forum.entity.chat.NearbyEntity;
import com.torvoza.forum.entity.chat.RadarEntity;
import com.torvoza.forum.radar.RandomLinearlayout;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.ConfirmDialog2;
import com.torvoza.forum.wedgit.RadarView.RadarLoadingView;
import com.torvoza.forum.wedgit.RadarView.RadarView;
import com.torvoza.forum.wedgit.dialog.DialogBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RadarActivity extends BaseActivity implements View.OnClickListener,
    RandomLinearlayout.RippleClickListener, RadarLoadingView.LoadingStateListener {

  @BindView(R.id.radarView)
  RadarView radarView;

  @BindView(R.id.rl_delete_location)
  RelativeLayout rlDeleteLoacation;

  @BindView(R.id.tv_view_all)
  TextView tvViewAll;

  @BindView(R.id.tv_view_next)
  TextView tvViewNext;

  @BindView(R.id.tv_view_dynamic)
  TextView tvViewDynamic;

  @BindView(R.id.btn_finish)
  RelativeLayout btnFinish;

  @BindView(R.id.rl_bottom)
  RelativeLayout rlBottom;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * Message code the handler answers by stopping the current location client and replacing it with
   * a fresh one before the next request.
   */
  public final static int RESET_LOACTIONCLIENT = 1205;
  private LocationHelper locationHelper;
  private LocationClient locationClient;
  private BlacklistApi<NearbyEntity> nearbyRequester;
  /**
   * Page of nearby results to ask for next, starting at 1. It is advanced after each non-empty
   * batch and reset to 1 when a later page comes back empty.
   */
  private int page = 1;
  private List<NearbyEntity.DataEntity> nearbyData;
  /**
   * Looked up by the ripple type in onRippleViewClicked to find the tapped user's uid.
   */
  private Vector<RadarEntity> radarEntities = new Vector<>();
  private DialogBuilder noticeDialog;
  private ProgressDialog progressDialog;
  private ConfirmDialog2 deleteLocationDialog;

  /**
   * Built with no looper while the activity is constructed, so it runs on the main thread. Client
   * resets are posted here so they run after the current callback returns, not inside it.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {

        case RESET_LOACTIONCLIENT:
          locationClient.stop();
          locationClient = new LocationClient(RadarActivity.this);
          break;
      }
    }
  };

  /**
   * Empty because initData sets the content view and binds the views itself.
   */
  @Override protected void initLayout() {

  }

  /**
   * Views are bound before anything touches the bound fields. The bus registration is undone in
   * onDestroy. The requester, location client, helper and dialogs must all exist before
   * bindListeners and requestLocation run, since those use them at once.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_radar);
    ButterKnife.bind(this);
    MyApplication.getBus().register(this);
    setSlidrCanBack();

    Uri uri =
        Uri.parse("res://" + getPackageName() + "/" + R.mipmap.icon_radar_scan);
    ImageRequestBuilder
        .newBuilderWithSource(uri)
        .setResizeOptions(new ResizeOptions(400, 400))
        .build();

    nearbyRequester = new BlacklistApi<>();
    nearbyData = new ArrayList<>();

    locationClient = new LocationClient(this);
    locationHelper = new LocationHelper();

    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("正在加载中...");
    // The null check lets onClick reuse this same dialog instance; onClick sets both button
    // listeners again each time it shows the dialog.
    if (deleteLocationDialog == null) {
      deleteLocationDialog = new ConfirmDialog2(context);
    }
    deleteLocationDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        deleteLocationDialog.dismiss();
      }
    });
    bindListeners();
    requestLocation();
  }

  /**
   * All five clicks are routed to this activity's onClick, and radar start and stop callbacks
   * drive the bottom-bar visibility.
   */
  private void bindListeners() {
    rlDeleteLoacation.setOnClickListener(this);
    tvViewAll.setOnClickListener(this);
    tvViewNext.setOnClickListener(this);
    tvViewDynamic.setOnClickListener(this);
    btnFinish.setOnClickListener(this);
    radarView.setOnLoadingStateChangedListener(this);
  }

  /**
   * Shows the spinner, then asks the server to drop the stored location. The spinner is dismissed
   * on every outcome. Only a ret of 0 counts as success, which toasts and closes the screen
   * through onBackPressed.
   */
  private void clearLocation() {
    progressDialog.show();
    nearbyRequester.clearLocation(new ResponseCallback() {
      @Override public void onResponse(Object response) {
        handleClearResult((NearbyEntity) response);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
      }

      @Override public void onAfter() {
        super.onAfter();
      }

      @Override public void onError(Request request, Exception exception) {
        super.onError(request, exception);
        progressDialog.dismiss();
        Toast.makeText(RadarActivity.this, "清除地理位置失败", Toast.LENGTH_SHORT).show();
      }

      // A non-zero ret is reported with the same failure toast as a network error.
      public void handleClearResult(NearbyEntity response) {
        super.onResponse(response);

        if (response.getRet() == 0) {
          Toast.makeText(context, "已清除地理位置", Toast.LENGTH_SHORT).show();
          progressDialog.dismiss();
          onBackPressed();
        } else {
          progressDialog.dismiss();
          Toast.makeText(RadarActivity.this, "清除地理位置失败", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Starts the radar animation before asking for a fix, and asks only if the permission check
   * passes. A longitude equal to Double.MIN_VALUE or null is read as no fix: if GPS is off and
   * Wi-Fi is not the active network the GPS dialog is shown, otherwise the permission dialog. A
   * good fix passes both coordinates as strings to checkNoticeAndLoad.
   */
  private void requestLocation() {
    radarView.startScan();
    if (PermissionUtil.checkLocationPermission(this)) {
        locationHelper.getLocation(locationClient, new LocationHelper.LocationCallback() {
          @Override
          public void response(BaiduEntity baiduEntity) {
            if (baiduEntity.getLongitude() == Double.MIN_VALUE || baiduEntity.getLongitude() == null) {
              if (!isGpsEnabled() && !isWifiConnected(RadarActivity.this)) {
                showGpsDialog();
              } else {
                showPermissionDialog();
              }
            } else {
              checkNoticeAndLoad(
                  baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());
            }
          }
        });
    }
  }

  /**
   * Repeats requestLocation's callback logic once the location permission prompt returns. An empty
   * result array or a refusal closes the screen with a toast.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String permissions[],
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case LocationHelper.REQUEST_LOCATION: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          locationHelper.getLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
              if (baiduEntity.getLongitude() == Double.MIN_VALUE || baiduEntity.getLongitude() == null) {
                if (!isGpsEnabled() && !isWifiConnected(RadarActivity.this)) {
                  showGpsDialog();
                } else {
                  showPermissionDialog();
                }
              } else {
                checkNoticeAndLoad(
                    baiduEntity.getLongitude().toString(), baiduEntity.getLatitude().toString());
              }
            }
          });

        } else {
          finish();
          Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * Uses the dialog from createGpsDialog: confirm opens system settings, cancel only dismisses,
   * and the screen stays open either way.
   */
  private void showGpsDialog() {
    ConfirmDialog gpsDialog = createGpsDialog();
    gpsDialog.showMessage("请检查是否开启GPS或Wifi", "去设置", "取消");
  }

  /**
   * Not cancelable, so the user must press a button, and both buttons finish the activity. Confirm
   * first opens this app's details page in system settings, identified by the package_name string
   * resource.
   */
  private void showPermissionDialog() {
    final ConfirmDialog dialog = new ConfirmDialog(context);
    dialog.setCancelable(false);
    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + AppUtil.getString(R.string.package_name)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
      }
    });

    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        finish();
      }
    });

    dialog.showMessage("请检查是否打开定位权限", "去设置", "取消");
  }

  /**
   * The privacy notice is shown only while the settings flag is set, and loading waits until the
   * user confirms it. Without the notice, loading starts at once. In both paths the client reset
   * is posted right after the fetch is started.
   */
  private void checkNoticeAndLoad(final String longitude, final String latitude) {
    if (SettingsManager.getInstance().shouldShowNotice()) {

      // The flag is cleared before the dialog appears, so the notice is not shown again even if
      // the user never confirms.
      SettingsManager.getInstance().setShouldShowNotice(false);

      // The confirm listener captures the coordinates of the first call. The else branch re-shows
      // the existing dialog, whose confirm still loads those first coordinates.
      if (noticeDialog == null) {
        noticeDialog = DialogBuilder.create(context)
            .setTitle("请注意")
            .setContent(
                "你可以看到你附近使用此功能的人和TA的动态，同样你也会被他们看到。\n\n"
                    + "你的地理位置信息会被自动保存一定时间，你也可以手动清除位置信息。\n\n"
                    + "不要轻信附近的陌生人，加为好友时要谨慎核实对方身份。如果对方发布的信息对你造成了骚扰，可向我们举报。")
            .setConfirmText("知道了")
            .setConfirmListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                noticeDialog.dismiss();

                loadNearbyData(longitude, latitude);

                handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
              }
            });

        noticeDialog.setCancelable(false);
        noticeDialog.show();
      } else {
        noticeDialog.show();
      }
    } else {
      loadNearbyData(longitude, latitude);
      handler.sendEmptyMessage(RESET_LOACTIONCLIENT);
    }
  }

  /**
   * Requests the current page of nearby users for the given coordinates. It tags the request with
   * the same string that onDestroy passes to ImageLoader.cancelRequests.
   */
  private void loadNearbyData(String longitude, String latitude) {
    nearbyRequester.fetchNearby(longitude, latitude, 0, 0, 0, page, "RadarActivity",
        new ResponseCallback() {
          @Override
          public void onResponse(Object response) {
            handleResponse((NearbyEntity) response);
          }

          @Override
          public void onBefore(Request request) {
            super.onBefore(request);
          }

          @Override
          public void onAfter() {
            super.onAfter();
          }

          // A network error stops the scan so the radar does not keep spinning. It leaves page
          // unchanged, so the next try asks for the same page again.
          @Override
          public void onError(Request request, Exception e) {
            super.onError(request, e);
            radarView.stopScan();
            Toast.makeText(RadarActivity.this, "网络开小差了……", Toast.LENGTH_SHORT).show();
          }

          // Worked example: pages 1 and 2 return users, so page reaches 3. If page 3 is then
          // empty, page goes back to 1 and requestLocation starts a new scan from the first page.
          // An empty first page just stops the scan, and a non-zero ret shows the server's text
          // instead.
          public void handleResponse(final NearbyEntity response) {
            super.onResponse(response);
            Log.e("data", "data:" + response.getData());
            if (response.getRet() == 0) {
              if (response.getData() != null && !response.getData().isEmpty()) {
                page++;
                radarView.setUserData(response.getData());
                radarView.stopScan();
              } else {
                if (page != 1) {
                  page = 1;
                  requestLocation();
                } else {
                  // 列表无数据
                  radarView.stopScan();
                }
              }
            } else {
              // View and toast work is posted to the UI thread, and rlBottom is null-checked
              // before use.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (rlBottom != null) {
                    rlBottom.setVisibility(View.VISIBLE);
                  }
                  Toast.makeText(context, "" + response.getText(), Toast.LENGTH_LONG).show();
                }
              });
            }
          }
        });
  }

  /**
   * type is used as the index into radarEntities. The uid goes to the profile screen as a string
   * extra named "uid".
   */
  @Override public void onRippleViewClicked(View view, final int type) {
    Intent intent = new Intent(this, PersonHomeActivity.class);
    intent.putExtra("uid", "" + radarEntities.get(type).getUid());
    startActivity(intent);
  }

  /**
   * Cancel only dismisses. Confirm opens the general system settings screen, not a
   * location-specific page, and then dismisses.
   */
  private ConfirmDialog createGpsDialog() {
    final ConfirmDialog dialog = new ConfirmDialog(RadarActivity.this, R.style.DialogTheme);
    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent gpsIntent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(gpsIntent);
        dialog.dismiss();
      }
    });
    return dialog;
  }

  /**
   * Cancels image requests under this screen's tag and drops queued handler messages with what
   * equal to 1. It also unregisters from the bus, pairing the register in initData, before the
   * base teardown.
   */
  @Override protected void onDestroy() {

    ImageLoader.cancelRequests("RadarActivity");

    handler.removeMessages(1);

    MyApplication.getBus().unregister(this);
    super.onDestroy();
  }

  /**
   * Finishes directly, so the success path in clearLocation also just closes the screen.
   */
  @Override public void onBackPressed() {
    finish();
  }

  /**
   * True only when an active network exists and its type is Wi-Fi. A connected Wi-Fi network that
   * is not the active one counts as false.
   */
  private static boolean isWifiConnected(Context context) {
    ConnectivityManager conn =
        (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo wifi = conn.getActiveNetworkInfo();
    return wifi != null && wifi.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * Checks the GPS provider alone, so having network-based location on still returns false.
   */
  private boolean isGpsEnabled() {
    LocationManager lm =
        (LocationManager) context.getSystemService(LOCATION_SERVICE);
    return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
  }

  /**
   * tv_view_all and tv_view_dynamic both open PaiNearActivity, the second with show_dynamic set to
   * true. tv_view_next rescans, which fetches the next page because the last non-empty batch
   * advanced page.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_finish:
        this.finish();
        break;
      case R.id.tv_view_all:
        Intent dynamicIntent = new Intent(this, PaiNearActivity.class);
        startActivity(dynamicIntent);
        break;
      case R.id.tv_view_next:
        requestLocation();
        break;
      case R.id.tv_view_dynamic:
        Intent paiNearIntent = new Intent(this, PaiNearActivity.class);
        paiNearIntent.putExtra("show_dynamic", true);
        startActivity(paiNearIntent);
        break;
      // The confirm listener is attached only here, on each click. Confirming dismisses the dialog
      // and then starts clearLocation.
      case R.id.rl_delete_location:
        if (deleteLocationDialog == null) {
          deleteLocationDialog = new ConfirmDialog2(context);
        }
        deleteLocationDialog.showMessage("清除位置信息并退出", "清除位置信息后，别人将不能查看到你", "确定", "取消");
        deleteLocationDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            deleteLocationDialog.dismiss();
            clearLocation();
          }
        });

        deleteLocationDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            deleteLocationDialog.dismiss();
          }
        });
        break;
    }
  }

  /**
   * Hides the bottom bar while the radar is scanning.
   */
  @Override public void onLoadingStart() {
    if (rlBottom != null) {
      rlBottom.setVisibility(View.GONE);
    }
  }

  /**
   * Besides the bottom bar, this also reveals the clear-location button once scanning stops. Only
   * rlBottom is checked for null.
   */
  @Override public void onLoadingStop() {
    if (rlBottom != null) {
      rlBottom.setVisibility(View.VISIBLE);
      rlDeleteLoacation.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called through the app bus when a LocationClearedEvent is posted, closing this screen.
   */
  public void onEventMainThread(LocationClearedEvent event) {
    this.finish();
  }
}
