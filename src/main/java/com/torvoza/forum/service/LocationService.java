/*
 * Wraps one Baidu LocationClient, built in the constructor with the cached default option, and
 * keeps the latest location handed to it. Callers register listeners to receive results, then call
 * start and stop. Results are never stored automatically: a listener must pass each one to
 * setLocation, setLastLocation or saveLocation before getLocation, getLastLocation or hasLocation
 * can see it. The lock covers only client creation, start and stop. Listener registration, option
 * changes and the stored location take no lock.
 */
package com.torvoza.forum.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务：包一个 LocationClient，并记住最近一次定位结果
 */
public class LocationService {

    /**
     * Guards creating the client and starting or stopping it, so the isStarted check and the call
     * after it happen together.
     */
    private final Object lock = new Object();

    private LocationClient client;

    private LocationClientOption defaultOption;

    private LocationClientOption customOption;

    /** 最近一次成功的定位 */
    private BDLocation location;

    public LocationService(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                // Installs the shared default option, so a new client makes one high-accuracy fix
                // with address per start until setLocationOption replaces it.
                client.setLocOption(getDefaultOption());
            }
        }
    }

    public boolean registerListener(BDLocationListener listener) {
        // A null listener is refused with false and nothing is registered; otherwise the client
        // delivers each later result to it.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A running client is stopped before the option is swapped and is not restarted, so callers
     * must call start again for the new option to apply. A null option keeps the current one and
     * returns false.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认选项：高精度、百度经纬度坐标、带地址、只定位一次
     */
    public LocationClientOption getDefaultOption() {
        // Built once and cached, so the client and every caller share this one object, and later
        // changes to it affect all of them.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public LocationClientOption getDefaultLocationOption() {
        return getDefaultOption();
    }

    public LocationClientOption getDefaultLocationClientOption() {
        return getDefaultOption();
    }

    /**
     * 自定义选项：每 5 秒定位一次
     */
    public LocationClientOption getCustomOption() {
        // Differs from the default only in scan span: 5000 asks for a fix every 5 seconds until
        // stop. It is also cached as one shared object.
        if (customOption == null) {
            customOption = new LocationClientOption();
            customOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            customOption.setCoorType("bd09ll");
            customOption.setScanSpan(5000);
            customOption.setIsNeedAddress(true);
            customOption.setOpenGps(true);
        }
        return customOption;
    }

    public void start() {
        synchronized (lock) {
            // The state check makes start and stop idempotent: starting a running client or
            // stopping a stopped one does nothing.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public void setLastLocation(BDLocation location) {
        this.location = location;
    }

    public void saveLocation(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }

    public BDLocation getLastLocation() {
        return location;
    }

    public boolean hasLocation() {
        return location != null;
    }
}
