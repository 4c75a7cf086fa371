/*
 * ActiveAndroid model for one browsing-history row in view_history, with every field mapped by
 * @Column to a column of the same name. uid ties a row to a user, and side_id with type points at
 * the viewed item. The content, user name, time and like and reply counts are copies made when the
 * row is built, so they do not follow later changes to the item.
 */
package com.torvoza.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 浏览历史（帖子 type=1、拍拍 type=0）
 */
@Table(name = "view_history")
public class ViewHistoryItemEntity extends Model {

    @Column(name = "uid")
    private int uid;

    @Column(name = "side_id")
    private int side_id;

    /**
     * The int column accepts any value. Only the two values named in the class comment carry a
     * meaning, and an unset type reads 0.
     */
    @Column(name = "type")
    private int type;

    @Column(name = "content")
    private String content;

    @Column(name = "user_name")
    private String user_name;

    /**
     * time is a String column, so sorting history by it compares text, not timestamps, unless the
     * stored format happens to sort the same way.
     */
    @Column(name = "time")
    private String time;

    @Column(name = "num_like")
    private int num_like;

    /**
     * The column and the accessors both spell num_replay, so a query on this column must use that
     * exact name.
     */
    @Column(name = "num_replay")
    private int num_replay;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }
}
