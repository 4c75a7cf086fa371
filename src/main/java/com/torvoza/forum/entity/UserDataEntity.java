/*
 * ActiveAndroid model that stores the signed-in user's profile and session values in the user_data
 * table. Every field has a @Column annotation, so calling the inherited Model save writes each
 * field to the column of the same name, and Model supplies the row id. UsersEntity uses this same
 * class as its data payload, so a user object taken from a login reply can be saved locally
 * without copying. The accessors store and return values unchanged, with no validation.
 */
package com.torvoza.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 已登录的用户，保存在本地表 user_data 中
 */
@Table(name = "user_data")
public class UserDataEntity extends Model {

    /**
     * uid is an int column, so a user whose uid was never set is saved with 0, not NULL.
     */
    @Column(name = "uid")
    private int uid;

    @Column(name = "username")
    private String username;

    @Column(name = "nickname")
    private String nickname;

    /**
     * Stored as plain text in its own column and null until set. Replacing it with the setter
     * changes the value only in memory until the model is saved again.
     */
    @Column(name = "login_token")
    private String login_token;

    @Column(name = "faceurl")
    private String faceurl;

    @Column(name = "phone")
    private String phone;

    /**
     * gender is an int code with no range check here. When never set it reads 0, which cannot be
     * told apart from a real value of 0.
     */
    @Column(name = "gender")
    private int gender;

    @Column(name = "sign")
    private String sign;

    /**
     * birthday is a String column, so it is saved in whatever text form it was given and is not
     * parsed here.
     */
    @Column(name = "birthday")
    private String birthday;

    /**
     * cover, level, vipid and has_received are all int columns that default to 0. None of them has
     * bounds enforced by this class.
     */
    @Column(name = "cover")
    private int cover;

    @Column(name = "level")
    private int level;

    @Column(name = "vipid")
    private int vipid;

    @Column(name = "has_received")
    private int has_received;

    /**
     * rename_card is a String even though its neighbours are ints, so read it as text.
     */
    @Column(name = "rename_card")
    private String rename_card;

    /**
     * bbstoken and bbscookievalue are separate String columns kept beside login_token. Each setter
     * stores its argument as given.
     */
    @Column(name = "bbstoken")
    private String bbstoken;

    @Column(name = "bbscookievalue")
    private String bbscookievalue;

    /** 环信（聊天）登录密码 */
    @Column(name = "easemob")
    private String easemob;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    public String getBbstoken() {
        return bbstoken;
    }

    public void setBbstoken(String bbstoken) {
        this.bbstoken = bbstoken;
    }

    public String getBbscookievalue() {
        return bbscookievalue;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    public String getEasemob() {
        return easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }
}
