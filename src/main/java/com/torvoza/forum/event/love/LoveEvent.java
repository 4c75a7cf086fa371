/*
 * Mutable holder for an int type, a count, a number of times left and a text; the numbers default
 * to 0 and the text to null.
 */
package com.torvoza.forum.event.love;

public class LoveEvent {
    private int type;
    private int count;
    /**
     * leftTimes is stored as given; nothing here stops it going below zero or relates it to count.
     */
    private int leftTimes;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
