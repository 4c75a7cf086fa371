/*
 * Holds a ret/text/data reply whose data is a flat list of forums, each with an int fid, a name
 * and a description. getData returns the list that setData stored, not a copy, so a caller's edits
 * to it change this object.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 版块列表
 */
public class ResultForumPlateEntity {
    private int ret;
    private String text;
    private List<ForumPlateEntity> data;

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

    public List<ForumPlateEntity> getData() {
        return data;
    }

    public void setData(List<ForumPlateEntity> data) {
        this.data = data;
    }

    public static class ForumPlateEntity {
        /**
         * An int here, while SubForumEntity stores fid as a String, so matching the two needs a
         * conversion; for example fid 12 equals "12" only after String.valueOf(12).
         */
        private int fid;
        private String name;
        private String description;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
