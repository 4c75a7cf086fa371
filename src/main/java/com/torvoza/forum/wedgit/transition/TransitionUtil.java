/*
 * Fades an activity's whole content view in (alpha 0 to 1) or out (1 to 0) over 300 ms and passes
 * the caller's listener to the animation. The last started animation is kept in a static field so
 * that clear() can stop it later.
 */
package com.torvoza.forum.wedgit.transition;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 页面进入/退出的淡入淡出动画
 */
public class TransitionUtil {
    private static final long DURATION = 300;
    private static Animation current;

    public static void startEnterTransition(Activity activity, boolean isExit, Animation.AnimationListener listener) {
        start(activity, new AlphaAnimation(0f, 1f), listener);
    }

    public static void startExitTransition(Activity activity, boolean isExit, Animation.AnimationListener listener) {
        start(activity, new AlphaAnimation(1f, 0f), listener);
    }

    /**
     * If the content view is not found, nothing starts, the listener is never called and the
     * earlier animation stays stored.
     */
    private static void start(Activity activity, Animation animation, Animation.AnimationListener listener) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        current = animation;
        content.startAnimation(animation);
    }

    public static void clear() {
        if (current != null) {
            // Detached first so that cancelling does not reach the caller's listener.
            current.setAnimationListener(null);
            current.cancel();
            current = null;
        }
    }
}
