/*
 * Reply wrapper whose data holds two int flags, join_status_me and privacy_status, next to the
 * usual ret and text fields.
 */
package com.torvoza.forum.entity.my;

/** 交友隐私状态 */
public class PrivateStatusEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so getData().getJoin_status_me() throws NullPointerException on a reply that
     * carries no data.
     */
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
        /**
         * Both flags are primitive ints, so a missing value reads as 0.
         */
        private int join_status_me;
        private int privacy_status;

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        public int getPrivacy_status() {
            return privacy_status;
        }

        public void setPrivacy_status(int privacy_status) {
            this.privacy_status = privacy_status;
        }
    }
}
