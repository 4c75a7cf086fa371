/*
 * Models the 48-hour hot thread response. Here ret and text come with a list of thread summaries
 * as data, rather than the single data object used by the other responses. Each summary carries
 * the author's name, icon and id, the forum name and id, the thread id and subject, hit and reply
 * counts, a postdate string and a list of image urls.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 48小时热帖
 */
public class Forum_48HotActivityEntity {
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
        private String authoricon;
        private String author;
        /**
         * The author's int id, alongside the name and icon fields above.
         */
        private int authorid;
        private String forumname;
        private int fid;
        /**
         * tid identifies the thread, and fid identifies the forum it belongs to.
         */
        private int tid;
        private String subject;
        /**
         * The image list may be null or empty. Each ImgsEntity holds a single attachurl string.
         */
        private List<ImgsEntity> imgs;
        /**
         * hits and replies are ints that read 0 when absent.
         */
        private int hits;
        private int replies;
        /**
         * Kept as a String, so any date parsing or formatting is left to the caller.
         */
        private String postdate;

        public String getAuthoricon() {
            return authoricon;
        }

        public void setAuthoricon(String authoricon) {
            this.authoricon = authoricon;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getForumname() {
            return forumname;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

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

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public static class ImgsEntity {
            private String attachurl;

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }
        }
    }
}
