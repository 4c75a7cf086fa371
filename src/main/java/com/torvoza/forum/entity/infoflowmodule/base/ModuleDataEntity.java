/*
 * Models a response with a numeric ret status, a text message and a DataEntity payload, using
 * plain fields with getters and setters and no other logic. DataEntity carries a paging cursor,
 * three separate item lists named head, top and feed, and an ExtEntity that holds extra forum,
 * tab, share and reward data. Nothing is validated or defaulted here, so object fields and lists
 * stay null and ints stay 0 until a setter runs.
 */
package com.torvoza.forum.entity.infoflowmodule.base;

import com.torvoza.forum.entity.forum.ForumPlateShareEntity;
import com.torvoza.forum.entity.forum.ForumTabEntity;
import com.torvoza.forum.entity.infoflowmodule.CollectIdExt;
import com.torvoza.forum.entity.infoflowmodule.HomeColumnForumExt;
import com.torvoza.forum.entity.infoflowmodule.InfoFlowForumExtEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 定制化信息流基础的模块实体
 */
public class ModuleDataEntity {
    /**
     * Status code stored as given; no code here reads or interprets it.
     */
    private int ret;
    private String text;
    /**
     * Null until setData is called, so callers must check it before reaching head, top or feed.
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

    /**
     * Implements Serializable while the outer class does not, so the payload can be serialized on
     * its own; Java serialization still fails if any non-null list element or ext object it
     * reaches is not serializable.
     */
    public static class DataEntity implements Serializable{
        private int cursor;
        private ExtEntity ext;
        /**
         * The getters for head, top and feed return the stored list reference, so a caller that
         * edits the returned list also changes this entity.
         */
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> feed;

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        /**
         * Also Serializable; its accessor names copy the underscore field names, as in getTab_info
         * and setLast_id, so renaming a field means renaming its accessors too.
         */
        public static class ExtEntity implements Serializable{

            private ForumPlateShareEntity share;
            /**
             * Like weather, an int that reads 0 when never set, so an explicit 0 cannot be told
             * apart from an absent value.
             */
            private int tabid;
            private InfoFlowForumExtEntity forum;
            private int weather;
            private List<ForumTabEntity> tab_info;
            private String reward_txt;
            private HomeColumnForumExt forumInfo;
            private CollectIdExt last_id;

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public void setShare(ForumPlateShareEntity share) {
                this.share = share;
            }

            public int getTabid() {
                return tabid;
            }

            public void setTabid(int tabid) {
                this.tabid = tabid;
            }

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public void setForum(InfoFlowForumExtEntity forum) {
                this.forum = forum;
            }

            public int getWeather() {
                return weather;
            }

            public void setWeather(int weather) {
                this.weather = weather;
            }

            public List<ForumTabEntity> getTab_info() {
                return tab_info;
            }

            public void setTab_info(List<ForumTabEntity> tab_info) {
                this.tab_info = tab_info;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            public HomeColumnForumExt getForumInfo() {
                return forumInfo;
            }

            public void setForumInfo(HomeColumnForumExt forumInfo) {
                this.forumInfo = forumInfo;
            }

            public CollectIdExt getLast_id() {
                return last_id;
            }

            public void setLast_id(CollectIdExt last_id) {
                this.last_id = last_id;
            }
        }
    }
}
