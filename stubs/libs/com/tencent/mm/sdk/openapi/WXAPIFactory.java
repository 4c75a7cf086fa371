/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry; no WeChat app or payment service
 * here): makes the WeChat API. WeChat is not installed here: registering
 * fails and no request is sent, so a payment stays unpaid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
