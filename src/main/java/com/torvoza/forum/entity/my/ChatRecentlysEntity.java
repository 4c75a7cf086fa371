/*
 * Wraps a list of ChatRecentlyEntity; the only constructor takes that list, so no no-argument
 * constructor exists and callers must pass a list, which may be null.
 */
package com.torvoza.forum.entity.my;

import com.torvoza.forum.entity.chat.ChatRecentlyEntity;

import java.io.Serializable;
import java.util.List;

public class ChatRecentlysEntity implements Serializable {
    private List<ChatRecentlyEntity> list;
    public ChatRecentlysEntity(List<ChatRecentlyEntity> list) {
        this.list = list;
    }
    public List<ChatRecentlyEntity> getList() {
        return list;
    }

    public void setList(List<ChatRecentlyEntity> list) {
        this.list = list;
    }
}
