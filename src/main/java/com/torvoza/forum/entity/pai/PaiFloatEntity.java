/*
 * Holds a single scroll-direction flag, read only through isScrollUp.
 */
package com.torvoza.forum.entity.pai;

/** 列表滚动方向 */
public class PaiFloatEntity {
    private boolean scrollUp;

    public boolean isScrollUp() {
        return scrollUp;
    }
}
