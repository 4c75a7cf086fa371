/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; no location service here, the
 * position is a setting, see LocationClient): told of a location result. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
