/*
 * Holds one voice clip for the friends feature: its attach time and url, both Strings with plain
 * getters and setters.
 */
package com.torvoza.forum.entity.my;

/** 交友语音 */
public class AudioInfoEntity {
    private String attach_time;
    private String url;

    public String getAttach_time() {
        return attach_time;
    }

    public void setAttach_time(String attach_time) {
        this.attach_time = attach_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
