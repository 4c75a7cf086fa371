/*
 * Holds a topics response: ret, text, and a DataEntity with two lists, one of created topics and
 * one of followed topics. Both lists use the same item type, PaiMyTopicActivity_AdapterEntity, so
 * code written for items of one list also accepts items of the other.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 我的话题 */
public class PaiMyTopicActivityEntity {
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
         * The two lists are separate fields, and either can be null while the other is set, so
         * check each one before reading it.
         */
        private List<PaiMyTopicActivity_AdapterEntity> my_created_topics;
        private List<PaiMyTopicActivity_AdapterEntity> my_followed_topics;

        public List<PaiMyTopicActivity_AdapterEntity> getMy_created_topics() {
            return my_created_topics;
        }

        public void setMy_created_topics(List<PaiMyTopicActivity_AdapterEntity> my_created_topics) {
            this.my_created_topics = my_created_topics;
        }

        public List<PaiMyTopicActivity_AdapterEntity> getMy_followed_topics() {
            return my_followed_topics;
        }

        public void setMy_followed_topics(List<PaiMyTopicActivity_AdapterEntity> my_followed_topics) {
            this.my_followed_topics = my_followed_topics;
        }
    }
}
