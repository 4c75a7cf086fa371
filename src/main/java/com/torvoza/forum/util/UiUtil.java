/*
 * Screen width and dp-to-pixel conversion from a Context's display metrics, plus string lookup
 * through the application instance so callers need no Context.
 */
package com.torvoza.forum.util;

import android.content.Context;

import com.torvoza.forum.MyApplication;

/**
 * 界面尺寸与资源
 */
public class UiUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }
}
