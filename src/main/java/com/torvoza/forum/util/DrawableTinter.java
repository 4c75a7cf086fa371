/*
 * Returns a tinted copy of a drawable, the code equivalent of android:tint. When the drawable has
 * a constant state, the copy is tinted and the source is left untouched.
 */
package com.torvoza.forum.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 着色器
 */
public class DrawableTinter {

    /**
     * 作用等同于android:tint，返回着色后的新Drawable
     * @param drawable 原始图片
     * @param colour 着色颜色
     * @return 着色后的Drawable
     */
    public static Drawable tintDrawable(Drawable drawable, int colour) {
        Drawable.ConstantState state = drawable.getConstantState();
        // With no constant state, the original itself is wrapped and mutated, so the tint then
        // also lands on the caller's drawable.
        Drawable wrappedDrawable = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        wrappedDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        DrawableCompat.setTint(wrappedDrawable, colour);

        return wrappedDrawable;
    }
}
