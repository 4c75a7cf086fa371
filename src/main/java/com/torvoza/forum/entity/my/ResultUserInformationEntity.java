/*
 * Wraps one user's page data. The outer class holds ret and text, and UserInformationEntity
 * gathers image strings, fan, follow and like counts, block and relation flags, share fields,
 * sign, level, uid, username and vipid. Only the inner class implements Serializable, so it can be
 * stored or passed on by itself without the wrapper.
 */
package com.torvoza.forum.entity.my;

import java.io.Serializable;

import com.torvoza.forum.entity.GroupEntity;

/** 用户主页资料 */
public class ResultUserInformationEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so every getter chain that goes through getData must check it first.
     */
    private UserInformationEntity data;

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

    public UserInformationEntity getData() {
        return data;
    }

    public void setData(UserInformationEntity data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape and any
     * field change breaks reading older copies. Serializing also writes group, so if group holds
     * an object whose class is not Serializable, writing throws NotSerializableException.
     */
    public static class UserInformationEntity implements Serializable {
        private String avatar;
        private String cover;
        /**
         * avatar, cover and faceurl are three independent Strings; none is filled from another
         * here.
         */
        private String faceurl;
        /**
         * fans, follows and likes are plain int counts with no bound check; each reads 0 when
         * absent.
         */
        private int fans;
        private int follows;
        private int gender;
        private GroupEntity group;
        /**
         * in_blacklist and in_her_blacklist are two separate int flags, set independently and both
         * 0 by default.
         */
        private int in_blacklist;
        private int in_her_blacklist;
        /**
         * is_join and isattention are ints, not booleans, so callers compare numbers; nothing here
         * narrows them to two states.
         */
        private int is_join;
        private int isattention;
        /**
         * left_xin_times is an int kept as given and reads 0 when absent.
         */
        private int left_xin_times;
        private int likes;
        /**
         * The four share_ fields are independent Strings; none is built from uid or username here.
         */
        private String share_content;
        private String share_pic;
        private String share_title;
        private String share_url;
        private String sign;
        /**
         * u_level_num is a String, not an int, so any numeric use needs parsing and null handling.
         */
        private String u_level_name;
        private String u_level_num;
        /**
         * uid is an int that defaults to 0, so a payload without it yields a uid of 0.
         */
        private int uid;
        private String username;
        private int vipid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public GroupEntity getGroup() {
            return group;
        }

        public void setGroup(GroupEntity group) {
            this.group = group;
        }

        public int getIn_blacklist() {
            return in_blacklist;
        }

        public void setIn_blacklist(int in_blacklist) {
            this.in_blacklist = in_blacklist;
        }

        public int getIn_her_blacklist() {
            return in_her_blacklist;
        }

        public void setIn_her_blacklist(int in_her_blacklist) {
            this.in_her_blacklist = in_her_blacklist;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIsattention() {
            return isattention;
        }

        public void setIsattention(int isattention) {
            this.isattention = isattention;
        }

        public int getLeft_xin_times() {
            return left_xin_times;
        }

        public void setLeft_xin_times(int left_xin_times) {
            this.left_xin_times = left_xin_times;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }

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

        public int getVipid() {
            return vipid;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }
    }
}
