/*
 * Holds a response whose data is a list of PaiHiData, each an id paired with a text string. The
 * wrapper has its own text field too, so getText on the wrapper and getText on an item return
 * different values.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 问候语 */
public class PaiHiEntity {
    private int ret;
    private String text;
    private List<PaiHiData> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PaiHiData> getData() {
        return data;
    }

    public void setData(List<PaiHiData> data) {
        this.data = data;
    }

    public static class PaiHiData {
        private int id;
        private String text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
