/*
 * One row of the topic picker, shared by the recent and hot lists: RecentlyEntity and HotEntity in
 * Pai_Publish_ChooseTopic_DefaultEntity both extend it, so a field added here appears in both.
 */
package com.torvoza.forum.entity.pai;

/** 选择话题列表的一项，type 区分最近/热门 */
public class PaiPublishChooseTopicAdapterEntity {
    private int id;
    private String name;
    private String icon;
    private String introduce;
    /**
     * type is stored as given and nothing in this class assigns it, so it stays 0 until setType
     * runs.
     */
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
