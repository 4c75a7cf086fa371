/*
 * An Animation that moves its view around a circle of radius 30 px, completing one full turn per
 * run and ending back where it started.
 */
package com.torvoza.forum.wedgit;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** 放大镜绕圈移动的“搜索中”动画 */
public class MagnifyingGlassAnimation extends Animation {
    private static final float RADIUS = 30f;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime 0..1 maps to 0..2π; at 0.25 the offset is (0, 30), at 0.5 it is (−30,
        // 0).
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (RADIUS * Math.cos(angle)), (float) (RADIUS * Math.sin(angle)));
    }
}
