/*
 * Holds the default avatar response: ret and text wrap a DataEntity whose only field is
 * avatar_url. Getters and setters store and return values unchanged.
 */
package com.torvoza.forum.entity.login;

/**
 * 默认头像
 */
public class UserDefaultAvatarEntity {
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
     * A null data and a null avatar_url both mean no url was set, so check each level.
     */
    public static class DataEntity {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}
