/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; no location service here, the
 * position is a setting, see LocationClient): the location device. start() delivers the position once to the
 * registered listeners on the main thread.
 * The position is read, at each start, from the SharedPreferences "baidu_location" (keys "latitude" and
 * "longitude" as strings, and optionally "country", "countryCode", "province", "city", "cityCode", "district",
 * "street", "addr", "describe"), or else from the system property "baidu.location" written as
 * "latitude,longitude[,city[,district[,street]]]". With neither set, the result has locType
 * TypeCriteriaException (62: no basis for a position), as on a device without a fix. */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    /**
     * The option is stored but never read in this stub, so the coordinate type, GPS and address
     * settings change nothing here. The Baidu SDK honours them and fills the address fields only
     * when they were asked for.
     */
    public synchronized void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Each call posts exactly one delivery. The Baidu SDK repeats the fix at every scan span of
     * 1000 ms or more while started, but here a scan span brings no further results, so a caller
     * that wants a fresh position must call start again.
     */
    public void start() {
        synchronized (this) {
            started = true;
        }
        deliver();
    }

    public synchronized void stop() {
        started = false;
    }

    private void deliver() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                List<BDAbstractLocationListener> abstractTargets;
                synchronized (LocationClient.this) {
                    if (!started) {
                        return;
                    }
                    targets = new ArrayList<>(listeners);
                    abstractTargets = new ArrayList<>(abstractListeners);
                }
                BDLocation location = readLocation();
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
                for (BDAbstractLocationListener listener : abstractTargets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        SharedPreferences prefs = context.getSharedPreferences("baidu_location", Context.MODE_PRIVATE);
        try {
            if (prefs.contains("latitude") && prefs.contains("longitude")) {
                location.latitude = Double.parseDouble(prefs.getString("latitude", "0"));
                location.longitude = Double.parseDouble(prefs.getString("longitude", "0"));
                location.country = prefs.getString("country", null);
                location.countryCode = prefs.getString("countryCode", null);
                location.province = prefs.getString("province", null);
                location.city = prefs.getString("city", null);
                location.cityCode = prefs.getString("cityCode", null);
                location.district = prefs.getString("district", null);
                location.street = prefs.getString("street", null);
                location.addrStr = prefs.getString("addr", null);
                location.locationDescribe = prefs.getString("describe", null);
                location.locType = BDLocation.TypeNetWorkLocation;
            } else if (System.getProperty("baidu.location") != null) {
                String[] parts = System.getProperty("baidu.location").split(",");
                location.latitude = Double.parseDouble(parts[0].trim());
                location.longitude = Double.parseDouble(parts[1].trim());
                location.city = parts.length > 2 ? parts[2].trim() : null;
                location.district = parts.length > 3 ? parts[3].trim() : null;
                location.street = parts.length > 4 ? parts[4].trim() : null;
                StringBuilder addr = new StringBuilder();
                for (int i = 2; i < parts.length; i++) {
                    addr.append(parts[i].trim());
                }
                location.addrStr = addr.length() > 0 ? addr.toString() : null;
                location.locType = BDLocation.TypeNetWorkLocation;
            }
            if (location.locType == BDLocation.TypeNetWorkLocation) {
                location.radius = 40.0f;
                if (location.country == null && location.city != null) {
                    location.country = "中国";
                    location.countryCode = "0";
                }
            }
        } catch (RuntimeException e) {
            location = new BDLocation();
            location.locType = BDLocation.TypeCriteriaException;
        }
        return location;
    }
}
