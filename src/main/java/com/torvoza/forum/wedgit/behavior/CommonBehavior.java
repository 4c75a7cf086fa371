/*
 * Wraps one view with chained setters for type, state, distance and an interpolator; show()
 * animates the view's vertical translation back to 0.
 */
package com.torvoza.forum.wedgit.behavior;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * 顶部/底部栏随滚动显示隐藏的行为
 */
public class CommonBehavior {
    private final View view;
    private int type;
    private int state;
    private int distance;
    private Interpolator interpolator;

    private CommonBehavior(View view) {
        this.view = view;
    }

    /**
     * The constructor is private, so from() is the way to get an instance; every setter returns
     * this for chaining.
     */
    public static CommonBehavior from(View view) {
        return new CommonBehavior(view);
    }

    public CommonBehavior setType(int type) {
        this.type = type;
        return this;
    }

    public CommonBehavior setState(int state) {
        this.state = state;
        return this;
    }

    public CommonBehavior setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public CommonBehavior setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** 显示被滚动隐藏的栏 */
    public void show() {
        // Only the interpolator is read here; each call starts a new animation from wherever the
        // view currently sits.
        view.animate().translationY(0).setInterpolator(interpolator).start();
    }
}
