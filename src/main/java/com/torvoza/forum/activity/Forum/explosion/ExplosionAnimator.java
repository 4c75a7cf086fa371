/*
 * Plays one explosion of a view. The constructor samples a snapshot bitmap into a grid of Particle
 * objects and sets the animator to run a float from 0 to 1 over 500 ms. While the animator is
 * started, the host view's onDraw calls drawParticles. That method advances every particle by the
 * current fraction, draws it as a circle, and invalidates the host so the next frame is drawn.
 */
package com.torvoza.forum.activity.Forum.explosion;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ExplosionAnimator extends ValueAnimator {
    private Particle[][] particles;
    private Paint paint = new Paint();

    private View view;

    public ExplosionAnimator(View explosionField, Bitmap bitmap, Rect bound) {
        this.view = explosionField;
        setFloatValues(0f, 1f);
        setDuration(500);         //爆炸效果持续时间
        particles = createParticles(bitmap, bound);
    }

    /**
     * Builds one particle per 8×8 cell of the bound, with at least one per axis, and gives each
     * the bitmap color sampled at the matching stride. For a 100×50 bound and bitmap, partW = 12
     * and partH = 6, and both strides are 8, so row 1, column 2 samples pixel (16, 8).
     */
    private Particle[][] createParticles(Bitmap bitmap, Rect globalVisibleRect) {
        int particleWidth = 8;
        int particleHeight = 8;
        int boundWidth = globalVisibleRect.width();   //传入的Rect
        int boundHeight = globalVisibleRect.height();
        int partW = Math.max(1, boundWidth / particleWidth);       //8*8的粒子个数
        int partH = Math.max(1, boundHeight / particleHeight);
        int bitmapPartW = bitmap.getWidth() / partW;  //Bitmap像素/粒子个数 = 被设置一个像素的粒子范围
        int bitmapPartH = bitmap.getHeight() / partH;
        Particle[][] particles = new Particle[partH][partW];

        for (int i = 0; i < partH; ++i) {
            for (int j = 0; j < partW; ++j) {
                int color = bitmap.getPixel(j * bitmapPartW, i * bitmapPartH);//Bitmap的步进是像素，个数正好是粒子个数
                Point point = new Point(j, i);
                particles[i][j] = Particle.create(color,          //设置每个particle(各自是8*8大小)对应的位图片断颜色
                        globalVisibleRect, point);
            }
        }
        return particles;
    }

    /**
     * Particle.update adds to the particle's current state, so movement builds up frame by frame.
     * Nothing is drawn before start.
     */
    public void drawParticles(Canvas canvas) {
        if (isStarted()) {                              //判断Animator是否启动状态，若还没开始动画则不画
            for (Particle[] particleRow : particles) {
                for (Particle particle : particleRow) {
                    float progress = (float) getAnimatedValue();
                    particle.update(progress);          //更新脉动与偏移，传进来的是当前时段的比例值，递增直到1（到达动画定义的Duration）

                    paint.setColor(particle.color);
                    paint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));//alpha！衰减值
                    canvas.drawCircle(particle.posX, particle.posY, particle.radius, paint);
                }
            }
            // Requests the next onDraw, which calls back here, so frames continue while the
            // animator stays started.
            view.invalidate();
        }
    }

    @Override
    public void start() {
        super.start();
        view.invalidate();
    }
}
