/*
 * Reply wrapper listing replies; each DataEntity pairs the reply's own id, content and dateline
 * with three side_ fields, side_id, side_content and side_image, kept alongside.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 我回复的拍拍列表 */
public class ResultMyReplyPaiEntity {
    private int ret;
    private String text;
    /**
     * Null until set; getData returns the stored list itself, not a copy.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private int id;
        /**
         * side_id is an int separate from id; both are set independently and nothing here ties one
         * to the other.
         */
        private int side_id;
        private String content;
        /**
         * dateline is a String, returned exactly as set with no parsing.
         */
        private String dateline;
        private String side_content;
        /**
         * side_image is a single String, unlike MyPublishPaiEntity, which keeps a list of
         * PaiImageEntity objects.
         */
        private String side_image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSide_id() {
            return side_id;
        }

        public void setSide_id(int side_id) {
            this.side_id = side_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getSide_content() {
            return side_content;
        }

        public void setSide_content(String side_content) {
            this.side_content = side_content;
        }

        public String getSide_image() {
            return side_image;
        }

        public void setSide_image(String side_image) {
            this.side_image = side_image;
        }
    }
}
