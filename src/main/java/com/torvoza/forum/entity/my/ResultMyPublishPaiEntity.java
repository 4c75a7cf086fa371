/*
 * Reply wrapper holding an int ret, a text string and a list of MyPublishPaiEntity items, each of
 * which carries its own image list.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 我发布的拍拍列表 */
public class ResultMyPublishPaiEntity {
    private int ret;
    private String text;
    private List<MyPublishPaiEntity> data;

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

    public List<MyPublishPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyPublishPaiEntity> data) {
        this.data = data;
    }
}
