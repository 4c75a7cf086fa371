/*
 * Holds the result of a successful publish: the new item's id, its share link and share image,
 * plus a position and local video and cover paths. The three-argument constructor fills only id,
 * shareUrl and shareImg, so position stays 0 and both paths stay null until their setters run.
 */
package com.torvoza.forum.event.publish;

/**
 * 发布动态成功
 */
public class UploadPaiSuccessEvent {
    private int id;
    private String shareUrl;
    private String shareImg;
    /**
     * No constructor takes this value; it is set only through setPosition.
     */
    private int position;
    private String videoPath;
    private String coverPath;

    public UploadPaiSuccessEvent() {
    }

    public UploadPaiSuccessEvent(int id, String shareUrl, String shareImg) {
        this.id = id;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
