/*
 * View animation that turns a view by a linearly interpolated angle about a fixed pivot. When axis
 * is 2 it rotates flat in the screen plane; for any other axis it flips the view in 3D around the
 * vertical axis using a Camera.
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** 绕中心点旋转的动画；axis 为 2 时在平面内旋转，否则绕 Y 轴翻转 */
public class CenterRotateAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final boolean reverse;
    private final int axis;
    private Camera camera;

    public CenterRotateAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                                 boolean reverse, int axis) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        this.axis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so the flip branch of applyTransformation depends on the
        // framework calling initialize before the first frame.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A linear blend of the two angles: going from 0 to 180, an interpolatedTime of 0.5 gives
        // 90.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        if (axis == 2) {
            matrix.setRotate(degrees, centerX, centerY);
            return;
        }
        // save and restore keep Camera rotations from piling up across frames; reverse turns the
        // flip the other way.
        camera.save();
        camera.rotateY(reverse ? -degrees : degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The Camera rotates about the origin, so the pivot is moved to the origin before the
        // rotation and back after it, which turns the view about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
