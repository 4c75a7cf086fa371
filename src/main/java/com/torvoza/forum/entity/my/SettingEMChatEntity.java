/*
 * Reply wrapper for a list of per-item notice settings, each giving an int item, an item_name
 * string and a boolean ignore_notice.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 聊天消息免打扰设置 */
public class SettingEMChatEntity {
    private int ret;
    private String text;
    /**
     * Null until set; the same list reference is returned.
     */
    private List<SettingEMChatData> data;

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

    public List<SettingEMChatData> getData() {
        return data;
    }

    public void setData(List<SettingEMChatData> data) {
        this.data = data;
    }

    public static class SettingEMChatData {
        private int item;
        private String item_name;
        /**
         * Primitive boolean, so a row that omits it reads as false; its getter is isIgnore_notice,
         * following the is-prefix for boolean accessors.
         */
        private boolean ignore_notice;

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public boolean isIgnore_notice() {
            return ignore_notice;
        }

        public void setIgnore_notice(boolean ignore_notice) {
            this.ignore_notice = ignore_notice;
        }
    }
}
