/*
 * Models a forum's thread-list response, in which ret and text wrap a data object. That object
 * holds the forum header, the pinned threads, the thread rows and the sort-type tabs. No field is
 * initialized, so every list and nested object stays null until it is set and every int is 0.
 * Callers must null-check before they iterate.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 版块帖子列表
 */
public class ForumListActivityEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The list payload. Pinned threads and regular threads sit in two separate lists of different
     * types.
     */
    public static class DataEntity {
        private int type;
        /**
         * An int flag named as received. No range is enforced, and the accessors keep the raw name
         * getIs_sort.
         */
        private int is_sort;
        /**
         * Sort-type tabs as SortTypeEntity elements. The list is null when it is not supplied.
         */
        private List<SortTypeEntity> types;
        private ForumEntity forum;
        /**
         * Each pinned entry carries only a tid and a subject, which is fewer fields than a
         * ThreadEntity row.
         */
        private List<Topped> topped;
        private List<ThreadEntity> thread;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(int is_sort) {
            this.is_sort = is_sort;
        }

        public List<SortTypeEntity> getTypes() {
            return types;
        }

        public void setTypes(List<SortTypeEntity> types) {
            this.types = types;
        }

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<Topped> getTopped() {
            return topped;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }

        public List<ThreadEntity> getThread() {
            return thread;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        /**
         * 置顶帖
         */
        public static class Topped {
            /**
             * Holds only tid and subject, so author, fid and replies are not available for pinned
             * rows.
             */
            private int tid;
            private String subject;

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
        }

        /**
         * 帖子
         */
        public static class ThreadEntity {
            private int tid;
            /**
             * The forum id is repeated on each thread, next to data.forum.fid.
             */
            private int fid;
            private String subject;
            private String author;
            /**
             * Reply count as an int, which reads 0 when it was never set.
             */
            private int replies;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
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

            public int getReplies() {
                return replies;
            }

            public void setReplies(int replies) {
                this.replies = replies;
            }
        }

        /**
         * 版块
         */
        public static class ForumEntity {
            /**
             * A separate type from ForumResultEntity's ForumEntity, which also has descrip. The
             * two are not interchangeable.
             */
            private int fid;
            private String name;
            private String logo;
            /**
             * Favorite count. isfavor below is a separate int, not a boolean, so callers compare
             * its value.
             */
            private int favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getFavors() {
                return favors;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }
    }
}
