/*
 * Rebuilds one TextView per tag each time setLabels is called. Each label uses the tag's name and,
 * when they are non-zero, its text colour and background resource ids.
 */
package com.torvoza.forum.wedgit.labelLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.entity.my.TagsData;

import java.util.List;

/**
 * 标签栏：每个标签一个带底色的文字
 */
public class LabelLayout extends LinearLayout {

    public LabelLayout(Context context) {
        super(context);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param clickable 标签是否可点
     */
    public void setLabels(List<TagsData> labels, boolean clickable) {
        // Clearing first makes repeated calls replace the labels instead of appending to them.
        removeAllViews();
        for (TagsData tag : labels) {
            TextView label = new TextView(getContext());
            label.setText(tag.getName());
            // 0 means no colour is given and the default text colour is kept; otherwise the value
            // is resolved as a colour resource id.
            if (tag.getTextColor() != 0) {
                label.setTextColor(getResources().getColor(tag.getTextColor()));
            }
            // Same convention for the background: 0 keeps none, and any other value is used as a
            // drawable resource id.
            if (tag.getBackground() != 0) {
                label.setBackgroundResource(tag.getBackground());
            }
            // This only sets whether the label takes touches; no click listener is attached here.
            label.setClickable(clickable);
            addView(label);
        }
    }
}
