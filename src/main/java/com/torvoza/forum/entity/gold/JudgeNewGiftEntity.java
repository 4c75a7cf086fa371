/*
 * Holds the ret/text/data reply whose data carries two strings, gift_back_str and mall_url.
 */
package com.torvoza.forum.entity.gold;

/**
 * 新人礼包判断结果
 */
public class JudgeNewGiftEntity {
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
     * The accessor names keep the underscores of the fields, as in getGift_back_str and
     * getMall_url, so each pairs with its field by name; both strings are null until set.
     */
    public static class DataEntity {
        private String gift_back_str;
        private String mall_url;

        public String getGift_back_str() {
            return gift_back_str;
        }

        public void setGift_back_str(String gift_back_str) {
            this.gift_back_str = gift_back_str;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }
    }
}
