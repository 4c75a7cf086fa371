/*
 * Keeps a video waiting to be published as a row of the ActiveAndroid table publish_video, with
 * its url, w, h and time_length; saving and loading go through the inherited Model methods.
 */
package com.torvoza.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 待发布拍拍的视频
 */
@Table(name = "publish_video")
public class PublishVideoEntity extends Model {

    @Column(name = "url")
    private String url;

    @Column(name = "w")
    private int w;

    @Column(name = "h")
    private int h;

    @Column(name = "time_length")
    private int time_length;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getTime_length() {
        return time_length;
    }

    public void setTime_length(int time_length) {
        this.time_length = time_length;
    }
}
