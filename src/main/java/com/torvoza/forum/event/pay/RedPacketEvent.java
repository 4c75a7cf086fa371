/*
 * Pairs a list of red packet entities with a callback name from the constructor, plus a tag that
 * stays null until setTag. The list is stored as passed, so later changes the caller makes to that
 * list show through getList.
 */
package com.torvoza.forum.event.pay;

import java.util.List;
import com.torvoza.forum.entity.RedPacketJsEntity;

/**
 * 红包列表事件
 */
public class RedPacketEvent {
    private List<RedPacketJsEntity> list;
    private String callbackName;
    private String tag;

    public RedPacketEvent(List<RedPacketJsEntity> list, String callbackName) {
        this.list = list;
        this.callbackName = callbackName;
    }

    public List<RedPacketJsEntity> getList() {
        return list;
    }

    public void setList(List<RedPacketJsEntity> list) {
        this.list = list;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
