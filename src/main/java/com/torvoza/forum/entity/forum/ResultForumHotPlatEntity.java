/*
 * Holds one reply in a ret/text/data shape, where data carries a list of forum entries plus one
 * separate entry, and each entry has only an int fid and a name. The three classes nest by
 * ownership: the outer result owns ForumAllPlatEntity, which owns ForumHotPlatEntity values. Every
 * field keeps its default, 0 for ints and null for references, until a setter runs.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 热门版块
 */
public class ResultForumHotPlatEntity {
    private int ret;
    private String text;
    private ForumAllPlatEntity data;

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

    public ForumAllPlatEntity getData() {
        return data;
    }

    public void setData(ForumAllPlatEntity data) {
        this.data = data;
    }

    public static class ForumAllPlatEntity {
        private List<ForumHotPlatEntity> forums;
        /**
         * Same type as the list elements but stored apart from forums, so iterating forums does
         * not reach it unless the same object was also added to that list.
         */
        private ForumHotPlatEntity allforum;

        public List<ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumHotPlatEntity> forums) {
            this.forums = forums;
        }

        public ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }

        public static class ForumHotPlatEntity {
            private int fid;
            private String name;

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
        }
    }
}
