/*
 * Holds one emoji's drawable resource id, its numeric type and the code text inserted into input,
 * with getters only.
 */
package com.torvoza.forum.emoji.entity;

/**
 * 一个表情：图片资源、类别和代码（如[s:12]）
 */
public class EmojiItem {
    private int resId;
    private int type;
    private String name;

    public EmojiItem(int resId, int type, String name) {
        this.resId = resId;
        this.type = type;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
