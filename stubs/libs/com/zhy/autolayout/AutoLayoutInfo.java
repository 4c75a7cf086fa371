/* Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry): which sizes of a child view were
 * written in px in its layout XML (design pixels); those, and only those, are scaled to the screen. */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Only the width, height, margins, padding and textSize written in px are scaled here, with a
 * fixed axis for each. Width and the left and right edges use the width ratio, and height, the top
 * and bottom edges and textSize use the height ratio. Umeng's counterpart, AutoLayout, also scales
 * minWidth, maxWidth, minHeight and maxHeight, and lets layout_auto_basewidth or
 * layout_auto_baseheight choose the axis.
 */
public class AutoLayoutInfo {
    private static final int UNSET = Integer.MIN_VALUE;

    private int width = UNSET, height = UNSET;
    private int margin = UNSET, marginLeft = UNSET, marginTop = UNSET, marginRight = UNSET, marginBottom = UNSET;
    private int padding = UNSET, paddingLeft = UNSET, paddingTop = UNSET, paddingRight = UNSET, paddingBottom = UNSET;
    private int textSize = UNSET;
    private boolean viewApplied;

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutConifg.getInstance().init(context);
        AutoLayoutInfo info = new AutoLayoutInfo();
        if (attrs == null) {
            return info;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int attr = attrs.getAttributeNameResource(i);
            int px = pxValue(context, attrs.getAttributeValue(i));
            if (px == UNSET) {
                continue;
            }
            if (attr == android.R.attr.layout_width) info.width = px;
            else if (attr == android.R.attr.layout_height) info.height = px;
            else if (attr == android.R.attr.layout_margin) info.margin = px;
            else if (attr == android.R.attr.layout_marginLeft) info.marginLeft = px;
            else if (attr == android.R.attr.layout_marginTop) info.marginTop = px;
            else if (attr == android.R.attr.layout_marginRight) info.marginRight = px;
            else if (attr == android.R.attr.layout_marginBottom) info.marginBottom = px;
            else if (attr == android.R.attr.padding) info.padding = px;
            else if (attr == android.R.attr.paddingLeft) info.paddingLeft = px;
            else if (attr == android.R.attr.paddingTop) info.paddingTop = px;
            else if (attr == android.R.attr.paddingRight) info.paddingRight = px;
            else if (attr == android.R.attr.paddingBottom) info.paddingBottom = px;
            else if (attr == android.R.attr.textSize) info.textSize = px;
        }
        return info;
    }

    /** 属性值是px写的尺寸时返回其数值，否则UNSET */
    private static int pxValue(Context context, String value) {
        if (value == null) {
            return UNSET;
        }
        try {
            if (value.startsWith("@")) {
                int id = Integer.parseInt(value.substring(1));
                TypedValue tv = new TypedValue();
                context.getResources().getValue(id, tv, true);
                if (tv.type == TypedValue.TYPE_DIMENSION
                        && ((tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK)
                        == TypedValue.COMPLEX_UNIT_PX) {
                    return (int) TypedValue.complexToFloat(tv.data);
                }
                return UNSET;
            }
            if (value.endsWith("px")) {
                return (int) Float.parseFloat(value.substring(0, value.length() - 2));
            }
        } catch (RuntimeException ignored) {
            // 不是尺寸
        }
        return UNSET;
    }

    private static int w(int v) {
        return AutoUtils.getPercentWidthSize(v);
    }

    private static int h(int v) {
        return AutoUtils.getPercentHeightSize(v);
    }

    /** 缩放布局参数里的宽高和外边距 */
    public void fillLayoutParams(ViewGroup.LayoutParams lp) {
        if (width != UNSET && width > 0) lp.width = w(width);
        if (height != UNSET && height > 0) lp.height = h(height);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            if (margin != UNSET) {
                m.leftMargin = w(margin);
                m.rightMargin = w(margin);
                m.topMargin = h(margin);
                m.bottomMargin = h(margin);
            }
            if (marginLeft != UNSET) m.leftMargin = w(marginLeft);
            if (marginRight != UNSET) m.rightMargin = w(marginRight);
            if (marginTop != UNSET) m.topMargin = h(marginTop);
            if (marginBottom != UNSET) m.bottomMargin = h(marginBottom);
        }
    }

    /** 缩放子View的内边距和字号（每个子View只做一次） */
    public void fillView(View view) {
        // Padding and text size are applied once per child here. The real library reapplies its
        // stored design values on every measure, so it overwrites padding or text size that code
        // sets later, while this stub keeps them.
        if (viewApplied) {
            return;
        }
        viewApplied = true;
        int left = view.getPaddingLeft(), top = view.getPaddingTop();
        int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        boolean changed = false;
        if (padding != UNSET) {
            left = w(padding);
            right = w(padding);
            top = h(padding);
            bottom = h(padding);
            changed = true;
        }
        if (paddingLeft != UNSET) { left = w(paddingLeft); changed = true; }
        if (paddingRight != UNSET) { right = w(paddingRight); changed = true; }
        if (paddingTop != UNSET) { top = h(paddingTop); changed = true; }
        if (paddingBottom != UNSET) { bottom = h(paddingBottom); changed = true; }
        if (changed) {
            view.setPadding(left, top, right, bottom);
        }
        if (textSize != UNSET && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, h(textSize));
        }
    }

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    /** 布局测量前调用：给子View补上内边距和字号 */
    public static void adjustChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof AutoLayoutParams && ((AutoLayoutParams) lp).getAutoLayoutInfo() != null) {
                ((AutoLayoutParams) lp).getAutoLayoutInfo().fillView(child);
            }
        }
    }
}
