/*
 * Reply wrapper listing posts; each MyForumEntity carries an int tid, a subject string and a
 * forumname string.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/**
 * 我的帖子
 */
public class ResultMyForumEntity {
    private int ret;
    private String text;
    /**
     * Null until set and returned without copying, so the caller must tell a missing list apart
     * from an empty one.
     */
    private List<MyForumEntity> data;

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

    public List<MyForumEntity> getData() {
        return data;
    }

    public void setData(List<MyForumEntity> data) {
        this.data = data;
    }

    public static class MyForumEntity {
        /**
         * tid is a primitive int, so an entry that lacks it reads as 0.
         */
        private int tid;
        private String subject;
        private String forumname;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getForumname() {
            return forumname;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }
    }
}
