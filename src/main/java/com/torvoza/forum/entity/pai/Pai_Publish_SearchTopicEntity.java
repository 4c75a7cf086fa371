/*
 * Holds the topic-search response used while publishing: ret and text around a list of rows with
 * id, name, icon, introduce and num_str. The row has the same shape as
 * PaiSearchTopicEntity.DataEntity but is a distinct type, so values must be copied field by field
 * to move between them.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 发布时搜索话题 */
public class Pai_Publish_SearchTopicEntity {
    private int ret;
    private String text;
    /**
     * data is null until set and is returned without copying, so callers must check for null and
     * must not expect a private copy.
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
        private String name;
        private String icon;
        private String introduce;
        /**
         * num_str is text and is never parsed; an empty or absent value does not become a number
         * here.
         */
        private String num_str;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }
    }
}
