/*
 * Wraps the reward ranking response: ret and text, with data holding a list of RankDetailEntity
 * rows.
 */
package com.torvoza.forum.entity.forum;

import java.util.List;

/**
 * 打赏榜
 */
public class RankInfoEntity {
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
        /**
         * List order is kept as received, and nothing here sorts by amount. The list is null when
         * absent.
         */
        private List<RankDetailEntity> list;

        public List<RankDetailEntity> getList() {
            return list;
        }

        public void setList(List<RankDetailEntity> list) {
            this.list = list;
        }
    }
}
