/*
 * Declares only a listener interface that reports a clicked view together with an int type.
 */
package com.torvoza.forum.radar;

import android.view.View;

/**
 * 雷达上随机排布的用户
 */
public class RandomLinearlayout {

    public interface RippleClickListener {
        void onRippleViewClicked(View view, int type);
    }
}
