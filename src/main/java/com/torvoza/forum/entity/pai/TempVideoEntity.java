/*
 * Records an unpublished recording in the local ActiveAndroid store as a video path and a
 * thumbnail path. No @Table is given, so the table name follows the library default.
 */
package com.torvoza.forum.entity.pai;

/** 未发布的录制视频（本地库） */
public class TempVideoEntity extends com.activeandroid.Model {
    @com.activeandroid.annotation.Column(name = "videoPath")
    private String videoPath;
    @com.activeandroid.annotation.Column(name = "thumbnail")
    private String thumbnail;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
