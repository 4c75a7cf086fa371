/*
 * Reaches into TabLayout's private mTabStrip field by reflection and gives every tab view an equal
 * weighted width with left and right margins converted from dp to pixels. This insets each tab
 * inside its share of the strip. Only tabs present at call time are changed, so it must run after
 * the tabs are added.
 */
package com.torvoza.forum.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * TabLayout 指示条宽度：给每个 tab 左右留出边距
 */
public class IndicatorUtils {

    public static void setIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        try {
            // Depends on the support library keeping a field named mTabStrip that holds a
            // LinearLayout; if that lookup or cast fails, the exception is caught and the tabs
            // keep their layout.
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout tabStrip = (LinearLayout) field.get(tabLayout);
            int left = AppUtil.dpToPx(context, leftDip);
            int right = AppUtil.dpToPx(context, rightDip);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View child = tabStrip.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip evenly among the tabs; the padding is
                // cleared first so only these margins set the gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
