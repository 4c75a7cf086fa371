/*
 * Carries an upload result: an int type plus an audio entity and a photo entity. Nothing here
 * makes sure only one entity is set or that type matches the filled one, so either getter may
 * return null.
 */
package com.torvoza.forum.event.media;

import com.torvoza.forum.entity.my.AudioInfoEntity;
import com.torvoza.forum.entity.my.PhotoInfoEntity;

/**
 * 媒体文件上传结果
 */
public class MediaUploadEvent {
    /**
     * type is a plain int with no checks, and it reads 0 when never set.
     */
    private int type;
    private AudioInfoEntity audioInfo;
    private PhotoInfoEntity photoInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AudioInfoEntity getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfoEntity photoInfo) {
        this.photoInfo = photoInfo;
    }
}
