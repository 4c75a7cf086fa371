/*
 * Holds the result of one image upload: the stored key, the pixel width and height, a source type
 * string and a success flag. All values default to 0, null or false until set, so a reader should
 * check isSuccess before trusting the key and size.
 */
package com.torvoza.forum.event.upload;

/** 七牛上传图片结果 */
public class ImageUploadResultEvent {
    private int height;
    private int width;
    private String fromType;
    private String key;
    private boolean success;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
