/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry; no WeChat app or payment service
 * here): a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
