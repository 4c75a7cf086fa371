/*
 * One tag with an int id, a name, and textColor and background both held as ints.
 */
package com.torvoza.forum.entity.my;

/** 交友标签 */
public class TagsData {
    private int id;
    private String name;
    /**
     * Both colour fields read 0 when never set, and each value is returned exactly as stored.
     */
    private int textColor;
    private int background;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
