/*
 * Holds basic profile fields (signature, sex, birthday, phone and header), all as Strings with
 * plain getters and setters. None of them is checked or parsed.
 */
package com.torvoza.forum.entity.my;

/** 个人基本资料 */
public class BasicInfoEntity {
    private String sign;
    /**
     * Sex and birthday are text with no format checked here, so parse them before comparing.
     */
    private String sex;
    private String birthday;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    private String phone;
    private String header;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
