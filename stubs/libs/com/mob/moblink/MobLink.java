/* Stand-in for MobSDK / MobLink (com.mob, not served by any registry; no Mob service here): scene restoring. With no MobLink service, no scene link ever
 * arrives, so the listener is only kept. */
package com.mob.moblink;

public class MobLink {
    private static AbstractRestoreSceneListener restoreSceneListener;

    public static void setRestoreSceneListener(AbstractRestoreSceneListener listener) {
        restoreSceneListener = listener;
    }
}
