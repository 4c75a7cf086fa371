/* Stand-in for ShareSDK (cn.sharesdk, not served by any registry; no QQ / WeChat / Weibo service or app here): a third-party platform. Asking it for the user's
 * account (showUser) answers through the listener with onError on the main thread: there is no platform
 * service to sign in with, so no account is granted. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true时不用客户端授权（网页授权） */
    public void SSOSetting(boolean disabled) {
        // Stored but never read here, unlike ShareSDK, where it selects web authorisation.
        this.ssoDisabled = disabled;
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_USER_INFOR,
                        new IllegalStateException(getName() + " sign-in service is not available"));
            }
        });
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }
}
