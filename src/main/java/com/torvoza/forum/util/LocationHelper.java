/*
 * Runs a single location fix through a Baidu LocationClient and delivers it on the main thread.
 * requestLocation(client, callback) registers a listener that removes itself on the first fix,
 * fills a BaiduEntity and posts the callback through a main-looper Handler; getLocation and
 * startLocation forward to it. requestLocation(activity) first checks the fine location permission
 * and asks for it with REQUEST_LOCATION if missing; otherwise it creates its own client, stops it
 * once the fix arrives and posts the entity on MyApplication's bus.
 */
package com.torvoza.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.entity.BaiduEntity;

/**
 * 百度定位一次，结果以 BaiduEntity 交给回调（定位失败时经纬度为 Double.MIN_VALUE，同百度 SDK）
 */
public class LocationHelper {
    /** 主页申请定位权限的请求码 */
    public static final int REQUEST_LOCATION = 124;

    private static LocationHelper instance;

    public interface LocationCallback {
        void response(BaiduEntity baiduEntity);
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void requestLocation(final LocationClient client, final LocationCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread whatever thread the listener is called on.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering on the first delivery makes each listener one-shot, so a client
                // reused for a later request does not fire earlier callbacks again.
                client.unRegisterLocationListener(this);
                final BaiduEntity entity = new BaiduEntity();
                // Double.MIN_VALUE is the smallest positive double, not a negative number, so a
                // test such as latitude < 0 will not detect a failed fix.
                entity.setLatitude(Double.MIN_VALUE);
                entity.setLongitude(Double.MIN_VALUE);
                if (location != null) {
                    // The raw loc type is stored as the error code for successful fixes too; a
                    // null location leaves the code unset and the coordinates at Double.MIN_VALUE.
                    entity.setErrorCode(location.getLocType());
                    if (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation) {
                        entity.setLatitude(location.getLatitude());
                        entity.setLongitude(location.getLongitude());
                        entity.setCity(location.getCity());
                        entity.setAddress(location.getAddrStr());
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.response(entity);
                    }
                });
            }
        });
        // Started only after the listener is registered, so the first fix cannot arrive with no
        // listener in place.
        client.start();
    }

    public void getLocation(LocationClient client, LocationCallback callback) {
        requestLocation(client, callback);
    }

    public void startLocation(LocationClient client, LocationCallback callback) {
        requestLocation(client, callback);
    }

    /**
     * 没有定位权限时先申请（结果回到 activity 的 onRequestPermissionsResult），有则定位并把结果发到 EventBus
     */
    public void requestLocation(Activity activity) {
        // Only ACCESS_FINE_LOCATION is checked, though both fine and coarse are requested; when it
        // is missing this call only asks, and a fix is taken on a later call once the permission
        // is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        // A new client per request; it is stopped in the callback after the single fix arrives.
        final LocationClient client = new LocationClient(activity.getApplicationContext());
        requestLocation(client, new LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                client.stop();
                // Subscribers get the BaiduEntity as a bus event on the main thread, because the
                // callback was posted there.
                MyApplication.getBus().post(baiduEntity);
            }
        });
    }
}
