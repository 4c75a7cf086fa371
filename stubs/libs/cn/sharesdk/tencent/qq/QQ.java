/* Stand-in for ShareSDK (cn.sharesdk, not served by any registry; no QQ / WeChat / Weibo service or app here): the QQ platform. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
