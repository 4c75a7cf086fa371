/* Stand-in for ShareSDK (cn.sharesdk, not served by any registry; no QQ / WeChat / Weibo service or app here): the account data a platform keeps after authorisation. Nothing
 * is ever authorised here, so the values stay empty. */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
    }
}
