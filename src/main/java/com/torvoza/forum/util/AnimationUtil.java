/*
 * Builds 300 ms fade and slide animations for showing and hiding views; each call returns a new
 * Animation object.
 */
package com.torvoza.forum.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 常用的显示/隐藏动画
 */
public class AnimationUtil {
    /**
     * Shared length in milliseconds of all four animations.
     */
    private static final long DURATION = 300;

    public static Animation createFadeIn(Context context) {
        // Alpha goes from 0 (transparent) to 1 (opaque) over DURATION.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation createFadeOut(Context context) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * 从下方滑入
     */
    public static Animation createShowAnimation(Context context) {
        // The Y offset is measured in the view's own height: starting at 1f puts the view one full
        // height below its place, so a 200 px tall view starts 200 px down and slides up to 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * 向下方滑出
     */
    public static Animation createHideAnimation(Context context, Animation.AnimationListener listener) {
        // Moves from 0 to one full own height down. The listener is attached here so the caller
        // gets start and end callbacks, for example to hide the view once it has slid away.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }
}
