/*
 * Same shape as the media package's class with this simple name, plus a BasicInfoEntity field. The
 * two classes share the name MediaUploadEvent, so code that calls getBasicInfo must import this
 * package's class.
 */
package com.torvoza.forum.event.my;

import com.torvoza.forum.entity.my.AudioInfoEntity;
import com.torvoza.forum.entity.my.BasicInfoEntity;
import com.torvoza.forum.entity.my.PhotoInfoEntity;

public class MediaUploadEvent {
    private int type;
    /**
     * Null until setBasicInfo is called, and independent of the audio and photo entities.
     */
    private BasicInfoEntity basicInfo;
    private AudioInfoEntity audioInfo;
    private PhotoInfoEntity photoInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfoEntity basicInfo) {
        this.basicInfo = basicInfo;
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
