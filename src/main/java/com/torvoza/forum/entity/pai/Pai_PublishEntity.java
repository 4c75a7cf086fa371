/*
 * Stores posts that are waiting to be published in the ActiveAndroid table pai_publish, one row
 * per post, with each image in a pai_image_path row that points back through its paiPublish
 * column. Model supplies save, delete and the row id. imagePaths looks up the child rows through
 * that link, so a post must be saved before images are saved against it or read back.
 */
package com.torvoza.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 待发布（或发布失败）的拍拍，state：0 待发 1 发送中 2 视频处理中 3 上传中 4 失败
 */
@Table(name = "pai_publish")
public class Pai_PublishEntity extends Model {

    @Column(name = "uid")
    private String uid;

    @Column(name = "content")
    private String content;

    @Column(name = "address")
    private String address;

    /**
     * longitude and latitude are stored as text, not numbers, so any distance calculation must
     * parse them first.
     */
    @Column(name = "longitude")
    private String longitude;

    @Column(name = "latitude")
    private String latitude;

    /**
     * state is stored as any int. setState does not check the value against the codes listed
     * above.
     */
    @Column(name = "state")
    private int state;

    /**
     * fromEdit is false for a new entity until setFromEdit runs.
     */
    @Column(name = "fromEdit")
    private boolean fromEdit;

    @Column(name = "video")
    private PublishVideoEntity video;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }

    public PublishVideoEntity getVideo() {
        return video;
    }

    public void setVideo(PublishVideoEntity video) {
        this.video = video;
    }

    /**
     * 这条拍拍的图片
     */
    public List<ImagePathEntity> imagePaths() {
        // Queries pai_image_path each time it is called, matching rows whose paiPublish column
        // equals this row's id. Nothing is cached, and an entity that has never been saved has no
        // id to match.
        return getMany(ImagePathEntity.class, "paiPublish");
    }

    /**
     * 待发布拍拍的一张图片
     */
    @Table(name = "pai_image_path")
    public static class ImagePathEntity extends Model {

        /**
         * paiPublish is saved as the parent row's id, so the parent must be saved first. The
         * column name must stay equal to the key that imagePaths passes to getMany, or the lookup
         * finds nothing.
         */
        @Column(name = "paiPublish")
        private Pai_PublishEntity paiPublish;

        /**
         * path is a plain String column, and nothing checks that it still names an existing file.
         */
        @Column(name = "path")
        private String path;

        public Pai_PublishEntity getPaiPublish() {
            return paiPublish;
        }

        public void setPaiPublish(Pai_PublishEntity paiPublish) {
            this.paiPublish = paiPublish;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
