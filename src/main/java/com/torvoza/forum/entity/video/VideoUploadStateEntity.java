/*
 * Holds the state of a video being compressed and uploaded: id, path, duration, a state code,
 * compress and upload progress, and file size. Values are only stored; nothing clamps progress to
 * a range or checks state.
 */
package com.torvoza.forum.entity.video;

/** 视频压缩上传状态 */
public class VideoUploadStateEntity {
    private long id;
    private String path;
    /**
     * Duration is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String duration;
    private int state;
    /**
     * Progress and size are doubles with no unit or scale fixed here; both progress fields start
     * at 0.0.
     */
    private double compressProgress;
    private double uploadProgress;
    private double fileSize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getCompressProgress() {
        return compressProgress;
    }

    public void setCompressProgress(double compressProgress) {
        this.compressProgress = compressProgress;
    }

    public double getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(double uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }
}
