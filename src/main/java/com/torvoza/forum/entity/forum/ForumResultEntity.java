/*
 * Models the forum detail response, in which ret and text wrap a ForumThreadEntity. That entity
 * holds the forum's info, its moderators and its active users. Nothing is initialized, so the
 * forum and both lists stay null when the source omits them. Its ForumEntity is separate from the
 * one in ForumListActivityEntity and adds descrip.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 版块详情
 */
public class ForumResultEntity {
    private int ret;
    private String text;
    private ForumThreadEntity data;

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

    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    /**
     * Despite the name, this holds forum details rather than threads: one forum plus two user
     * lists.
     */
    public static class ForumThreadEntity {
        private ForumEntity forum;
        /**
         * Moderators, each identified by an int uid.
         */
        private List<MasterEntity> master;
        /**
         * Active users, whose uid is a String. MasterEntity's uid is an int, so matching a
         * moderator against an active user needs a conversion.
         */
        private List<ActiveuserEntity> activeuser;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        /**
         * 版块
         */
        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private int favors;
            /**
             * Description text, which is the only field this ForumEntity has beyond the list
             * version.
             */
            private String descrip;
            /**
             * An int flag. There is no boolean accessor, so callers compare its value.
             */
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

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * 版主
         */
        public static class MasterEntity {
            /**
             * The moderator's uid as an int, which is 0 when absent.
             */
            private int uid;
            private String username;
            private String icon;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        /**
         * 活跃用户
         */
        public static class ActiveuserEntity {
            /**
             * The uid is kept as a String, so any value arrives unchanged without numeric parsing.
             */
            private String uid;
            private String username;
            private String icon;
            /**
             * Gender as an int code. The meaning of each value is not defined in this class.
             */
            private int gender;
            private String sign;
            /**
             * Friend relation as an int, which is 0 when it was never set.
             */
            private int friend;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getFriend() {
                return friend;
            }

            public void setFriend(int friend) {
                this.friend = friend;
            }
        }
    }
}
