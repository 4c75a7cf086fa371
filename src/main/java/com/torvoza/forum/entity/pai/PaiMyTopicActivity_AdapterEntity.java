/*
 * Describes one topic through an id, name, icon, introduce text, a num_str string and an int type.
 * Every value is stored and read through plain setters and getters.
 */
package com.torvoza.forum.entity.pai;

/** 我的话题列表的一项 */
public class PaiMyTopicActivity_AdapterEntity {
    private int id;
    private String name;
    private String icon;
    private String introduce;
    /**
     * num_str is a String, so it must be parsed before arithmetic. type is a raw int that this
     * class gives no meaning.
     */
    private String num_str;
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

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
