/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry; no WeChat app or payment service
 * here): the WeChat API. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** 请求是否已交给微信 */
    boolean sendReq(BaseReq req);
}
