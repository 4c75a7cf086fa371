/*
 * Holds a ret/text/data reply whose data is a list of sub-forum entries, each with a String fid, a
 * logo, a name and two ints, isfavor and favors. Setting one of those two ints leaves the other
 * unchanged, and nothing here keeps them consistent.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 子版块
 */
public class ResultSubForumEntity {
    private int ret;
    private String text;
    private List<SubForumEntity> data;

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

    public List<SubForumEntity> getData() {
        return data;
    }

    public void setData(List<SubForumEntity> data) {
        this.data = data;
    }

    public static class SubForumEntity {
        /**
         * A String, unlike the int fid of ForumPlateEntity and ForumHotPlatEntity; for a numeric
         * comparison Integer.parseInt("12") yields 12, while null or non-numeric text makes it
         * throw NumberFormatException.
         */
        private String fid;
        private String logo;
        private int isfavor;
        private int favors;
        private String name;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getIsfavor() {
            return isfavor;
        }

        public void setIsfavor(int isfavor) {
            this.isfavor = isfavor;
        }

        public int getFavors() {
            return favors;
        }

        public void setFavors(int favors) {
            this.favors = favors;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
