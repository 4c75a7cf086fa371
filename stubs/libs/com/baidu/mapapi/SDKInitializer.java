/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; no map service here):
 * initialisation, which needs nothing here. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty here, unlike the Baidu SDK, whose initialize sets up its map engine before any map
     * view is used.
     */
    public static void initialize(Context context) {
    }
}
