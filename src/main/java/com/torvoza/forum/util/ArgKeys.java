/*
 * Holds argument key constants for fragments, grouped by screen.
 */
package com.torvoza.forum.util;

/**
 * Fragment 参数的 key
 */
public class ArgKeys {

    public static class Web {
        /**
         * Reuses PlaceholderDrawables.ExtraKeys.SHOW_SCAN, so both names refer to the same key
         * string.
         */
        public static final String SHOW_SCAN = PlaceholderDrawables.ExtraKeys.SHOW_SCAN;
    }
}
