/*
 * Holds the default topics offered when publishing: ret and text around a DataEntity with a
 * recently list and a hot list. Both lists use thin subclasses of
 * PaiPublishChooseTopicAdapterEntity, so their rows share one field set and can go to any code
 * that accepts the base type.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 发布时默认话题 */
public class Pai_Publish_ChooseTopic_DefaultEntity {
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
        private List<RecentlyEntity> recently;
        private List<HotEntity> hot;

        public List<RecentlyEntity> getRecently() {
            return recently;
        }

        public void setRecently(List<RecentlyEntity> recently) {
            this.recently = recently;
        }

        public List<HotEntity> getHot() {
            return hot;
        }

        public void setHot(List<HotEntity> hot) {
            this.hot = hot;
        }

        /**
         * These empty subclasses add no fields. They give each list its own element type, so a
         * list declared for one kind cannot hold the other without a cast.
         */
        public static class RecentlyEntity extends PaiPublishChooseTopicAdapterEntity {
        }

        public static class HotEntity extends PaiPublishChooseTopicAdapterEntity {
        }
    }
}
