/* Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry): scales a view's sizes, written in
 * design pixels, to the screen (widths by the screen width, heights and text by the screen height). Each view
 * is scaled once. */
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final Set<View> SIZED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> TEXT_SIZED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> SPACED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private AutoUtils() {
    }

    /** 缩放宽高、内外边距和字号 */
    public static void auto(View view) {
        autoSize(view);
        autoSpacing(view);
        autoTextSize(view);
    }

    /** 缩放宽高 */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !mark(SIZED, view)) {
            return;
        }
        init(view);
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
        view.setLayoutParams(lp);
    }

    /** 缩放字号 */
    public static void autoTextSize(View view) {
        if (!(view instanceof TextView) || !mark(TEXT_SIZED, view)) {
            return;
        }
        init(view);
        TextView textView = (TextView) view;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) textView.getTextSize()));
    }

    private static void autoSpacing(View view) {
        if (!mark(SPACED, view)) {
            return;
        }
        init(view);
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
            mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
            mlp.topMargin = getPercentHeightSize(mlp.topMargin);
            mlp.bottomMargin = getPercentHeightSize(mlp.bottomMargin);
            view.setLayoutParams(mlp);
        }
    }

    private static boolean mark(Set<View> done, View view) {
        synchronized (done) {
            return done.add(view);
        }
    }

    private static void init(View view) {
        AutoLayoutConifg.getInstance().init(view.getContext());
    }

    public static int getPercentWidthSize(int designPx) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        if (!config.isInitialized()) {
            return designPx;
        }
        return scale(designPx, config.getScreenWidth(), config.getDesignWidth());
    }

    public static int getPercentHeightSize(int designPx) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        if (!config.isInitialized()) {
            return designPx;
        }
        return scale(designPx, config.getScreenHeight(), config.getDesignHeight());
    }

    private static int scale(int designPx, int screen, int design) {
        if (designPx == 0) {
            return 0;
        }
        int result = (int) ((long) designPx * screen / design);
        // 非零尺寸不缩成0
        if (result == 0) {
            return designPx > 0 ? 1 : -1;
        }
        return result;
    }
}
