/*
 * Shared constants: a fixed array of seven ColorDrawable placeholders, and nested classes of
 * string keys for two fragment tags and one web fragment argument.
 */
package com.torvoza.forum.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片加载前的占位色块，以及几个共用的 key
 */
public class PlaceholderDrawables {

    /**
     * Each element is one shared instance handed to every caller, so state set on it, such as
     * bounds or alpha, applies everywhere that element is shown.
     */
    public static final Drawable[] drawables = {
            new ColorDrawable(0xfff3d9d9), new ColorDrawable(0xfff3e7d9), new ColorDrawable(0xfff1f3d9),
            new ColorDrawable(0xffdaf3d9), new ColorDrawable(0xffd9f1f3), new ColorDrawable(0xffd9dff3),
            new ColorDrawable(0xffe9d9f3)
    };

    /**
     * 话题页两个 Fragment 的 tag
     */
    public static class PaiTopic {
        public static final String HOT_FRAGMENT = "pai_topic_hot_fragment";
        public static final String NEW_FRAGMENT = "pai_topic_new_fragment";
    }

    /**
     * 网页 Fragment 的参数
     */
    public static class ExtraKeys {
        public static final String SHOW_SCAN = "show_scan";
    }
}
