/* Stand-in for the DiDi ride SDK (com.sdu.didi.openapi, not served by any registry; no DiDi service here):
 * registration keeps the app key. */
package com.sdu.didi.openapi;

import android.content.Context;

public class DIOpenSDK {
    private static String appKey;

    public static void registerApp(Context context, String key, String secret) {
        appKey = key;
    }
}
