/*
 * Serializable holder for one info-flow entry: id, type and tid as ints, plus title, description,
 * cover, url, author name and time as Strings. The class only stores values; choosing between tid
 * and url is done by whoever reads it.
 */
package com.torvoza.forum.entity.infoflowmodule.base;

import java.io.Serializable;

/** 信息流的一条：有 tid 打开帖子，否则打开 url */
public class ModuleItemEntity implements Serializable {
    private int id;
    private int type;
    private String title;
    private String desc;
    private String cover;
    private String url;
    /**
     * An unset tid reads 0. Treating 0 as having no tid sends such an entry to its url, for
     * example tid 0 with a url set opens the url.
     */
    private int tid;
    private String username;
    /**
     * Time is a String, with no format enforced here.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
