/*
 * Favourites reply with a ret code, text and data. Each DataEntity holds a thread id, its source
 * code, a subject, an author, a hit count and a tag list.
 */
package com.torvoza.forum.entity.collection;

import java.util.List;

/** 我的收藏：source 0 帖子，1 拍 */
public class CollectionEntity {
    private int ret;
    private String text;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * tid is an int that reads 0 when never set.
         */
        private int tid;
        /**
         * Only the two values in the class comment carry a meaning. An unset source reads 0, the
         * same as a real value of 0.
         */
        private int source;
        private String subject;
        private String author;
        /**
         * hits is a String, not a number, so it is shown as given and must be parsed before
         * comparing counts.
         */
        private String hits;
        /**
         * The tag list is null until set, not empty, so check it before joining or iterating.
         */
        private List<String> tags;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
