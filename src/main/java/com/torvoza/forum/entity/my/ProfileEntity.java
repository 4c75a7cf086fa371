/*
 * Reply wrapper whose data carries an icon string, an int profile_done, an int profile_percent and
 * a profile_url; ResultUploadAvatarEntity.DataEntity repeats these four fields alongside
 * avatar_url.
 */
package com.torvoza.forum.entity.my;

/** 资料完成度 */
public class ProfileEntity {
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

    public static class DataEntity {
        private String icon;
        private int profile_done;
        /**
         * Stored as a plain int with no range check, so any value set comes back as is, and an
         * unset one reads as 0.
         */
        private int profile_percent;
        /**
         * Null when the reply omits it, so callers must check it before opening or parsing it.
         */
        private String profile_url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getProfile_done() {
            return profile_done;
        }

        public void setProfile_done(int profile_done) {
            this.profile_done = profile_done;
        }

        public int getProfile_percent() {
            return profile_percent;
        }

        public void setProfile_percent(int profile_percent) {
            this.profile_percent = profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }
    }
}
