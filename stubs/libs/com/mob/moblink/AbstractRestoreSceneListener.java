/* Stand-in for MobSDK / MobLink (com.mob, not served by any registry; no Mob service here): told when the app is opened from a MobLink scene link. */
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public abstract class AbstractRestoreSceneListener {

    public void onBeginCheckScene() {
    }

    public void onFinishCheckScene() {
    }

    public void onReturnSceneData(Activity activity, HashMap<String, Object> params) {
    }

    /** 返回false时打开intent指向的界面 */
    public boolean onReturnSceneIntent(String url, Intent intent) {
        return false;
    }
}
