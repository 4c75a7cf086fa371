/*
 * Reply wrapper for a list of TipMessageEntity rows, each with three int ids (id, mid and tid), a
 * content string and a dateline string.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/**
 * 提醒消息
 */
public class ResultTipMessageEntity {
    private int ret;
    private String text;
    /**
     * Null until set and handed back without copying.
     */
    private List<TipMessageEntity> data;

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

    public List<TipMessageEntity> getData() {
        return data;
    }

    public void setData(List<TipMessageEntity> data) {
        this.data = data;
    }

    public static class TipMessageEntity {
        private int id;
        /**
         * mid and tid are independent ints with no link checked here; either one reads as 0 when
         * the row omits it.
         */
        private int mid;
        private int tid;
        private String content;
        /**
         * dateline is a String, returned exactly as set with no parsing.
         */
        private String dateline;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
