/*
 * A full-window overlay view that plays explosion animations over other views. explode snapshots a
 * target view into a bitmap, records its on-screen rect, and hands both to an ExplosionAnimator.
 * That animator is kept in a list that onDraw walks on each draw. The target fades out while its
 * animator runs, fades back in when it ends, and its animator then leaves the list. The
 * one-argument constructor adds the overlay to the Activity's content root, while the layout
 * constructor relies on the layout to place it.
 */
package com.torvoza.forum.activity.Forum.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ExplosionField extends View {
    private ArrayList<ExplosionAnimator> explosions;
    private Context context;
    /**
     * Static, so every instance shares this canvas; captureBitmap locks on it so one capture's
     * setBitmap, draw and reset never interleave with another's.
     */
    private static final Canvas bitmapCanvas = new Canvas();
    private View.OnClickListener clickListener;

    public ExplosionField(Context context) {
        super(context);
        init(context);
        //将本自定义爆炸容器放入Activity的根部ViewGroup（布局里声明的由布局放置）
        attachToActivity((Activity) getContext());   //将此类加入当前Activity的content中，覆盖整个内容区域
    }

    public ExplosionField(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.explosions = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ExplosionAnimator explosion : explosions) {     //可以有多个同时爆出
            explosion.drawParticles(canvas);
        }
    }

    public void explode(final View view) {

        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);                  //View在整个Layout里的Rect坐标，用于放置爆炸动画
        ExplosionAnimator explosionAnimator = new ExplosionAnimator(this,
                captureBitmap(view), viewRect);
        explosions.add(explosionAnimator);
        explosionAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {       //爆炸动画期间，View设为透明
                view.animate().alpha(0f).setDuration(150).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {         //爆炸完毕，View恢复可见
                view.animate().alpha(1f).setDuration(150).start();
                // Removal works because the animation passed here is the same animator object
                // added to the list above.
                explosions.remove(animation);
            }
        });
        explosionAnimator.start();
    }

    /**
     * Converts a View into a Bitmap.      传入要爆炸的View，然后画到Bitmap上，用于爆炸动画
     *
     * @param view View to be draw cached into Bitmap 要爆炸的View
     * @return Bitmap A bitmap of the given view
     */
    private Bitmap captureBitmap(View view) {
        // createBitmap throws for a zero width or height, such as a view that has not been laid
        // out yet.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            synchronized (bitmapCanvas) {
                bitmapCanvas.setBitmap(bitmap);
                view.draw(bitmapCanvas);                   //将View绘制到Bitmap上
                // Detaching the bitmap keeps the shared static canvas from holding a reference to
                // it after the capture.
                bitmapCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }

    /**
     * Attaches this ExplosionField to the content view of an Activity.
     *
     * @param activity The activity to be attached.
     */
    private void attachToActivity(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);//找到Activity的内容根布局
        // Added last with MATCH_PARENT on both axes, the overlay covers the whole content area and
        // draws above the existing children.
        rootView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View.OnClickListener getOnClickListener() {

        // Built once on first request, then the same listener is returned for every view.
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    explode(view);
                }
            };
        }

        return clickListener;
    }

}
