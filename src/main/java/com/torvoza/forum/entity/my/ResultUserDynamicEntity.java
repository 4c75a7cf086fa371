/*
 * Reply wrapper for a list of UserDynamicEntity rows, each with a date split into day, month and
 * year strings, an int source, an int tid and a content string.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 用户动态 */
public class ResultUserDynamicEntity {
    private int ret;
    private String text;
    /**
     * Null until set; the same list reference is returned.
     */
    private List<UserDynamicEntity> data;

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

    public List<UserDynamicEntity> getData() {
        return data;
    }

    public void setData(List<UserDynamicEntity> data) {
        this.data = data;
    }

    public static class UserDynamicEntity {
        /**
         * The date is held as three separate Strings and no combined date is built here, so
         * callers must join or compare the parts themselves.
         */
        private String date_day;
        private String date_month;
        private String date_year;
        /**
         * source is an int kept exactly as given; nothing here limits its range, and it reads 0
         * when unset.
         */
        private int source;
        /**
         * tid reads as 0 when the row lacks it.
         */
        private int tid;
        private String content;

        public String getDate_day() {
            return date_day;
        }

        public void setDate_day(String date_day) {
            this.date_day = date_day;
        }

        public String getDate_month() {
            return date_month;
        }

        public void setDate_month(String date_month) {
            this.date_month = date_month;
        }

        public String getDate_year() {
            return date_year;
        }

        public void setDate_year(String date_year) {
            this.date_year = date_year;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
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
    }
}
