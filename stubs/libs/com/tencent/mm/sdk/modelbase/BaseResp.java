/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by any registry; no WeChat app or payment service
 * here): WeChat's answer; errCode 0 is success, -2 cancelled. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
