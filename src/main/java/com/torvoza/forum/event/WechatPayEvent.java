/*
 * Wraps a WeChat SDK BaseResp response object, which is null until setResp is called.
 */
package com.torvoza.forum.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** 微信支付结果 */
public class WechatPayEvent {
    private BaseResp resp;

    public BaseResp getResp() {
        return resp;
    }

    public void setResp(BaseResp resp) {
        this.resp = resp;
    }
}
