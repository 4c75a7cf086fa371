/*
 * Holds the friends profile payload: a voice clip, declaration text, distance, several int status
 * flags and counts, the likers with their count, a UserInfo block of profile details, photos with
 * their count, and tags. Each nested type is a plain holder: getters return what was stored and
 * setters assign without checks. Counts sit beside their lists as separate fields.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/** 交友资料数据 */
public class MakeFriendsData {
    /**
     * Null when unset; the clip's url and time live on AudioInfoEntity.
     */
    private AudioInfoEntity audio;
    private String declaration;
    /**
     * Distance is text, so parse it before any numeric comparison.
     */
    private String distance;
    /**
     * is_friend, join_status, join_status_me and the other int flags here read 0 when unset. A
     * missing flag therefore looks the same as an explicit 0.
     */
    private int is_friend;
    private int join_status;
    private int join_status_me;
    /**
     * Stored apart from liker_list, and nothing here ties it to the list size. For example,
     * liker_count 5 with a two-item list stays as given.
     */
    private int liker_count;
    private List<Liker> liker_list;
    /**
     * Holds a single UserInfo object, not a collection; null when unset.
     */
    private UserInfo list;
    private int once_like;
    private List<PhotoInfoEntity> photos;
    /**
     * Like liker_count, photos_num is stored separately from photos and is not derived from its
     * size.
     */
    private int photos_num;
    private int privacy_status;
    private int review_status_me;
    /**
     * Null when unset; an empty list means tags were set to none.
     */
    private List<TagsData> tags;

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public int getJoin_status_me() {
        return join_status_me;
    }

    public void setJoin_status_me(int join_status_me) {
        this.join_status_me = join_status_me;
    }

    public int getLiker_count() {
        return liker_count;
    }

    public void setLiker_count(int liker_count) {
        this.liker_count = liker_count;
    }

    public List<Liker> getLiker_list() {
        return liker_list;
    }

    public void setLiker_list(List<Liker> liker_list) {
        this.liker_list = liker_list;
    }

    public UserInfo getList() {
        return list;
    }

    public void setList(UserInfo list) {
        this.list = list;
    }

    public int getOnce_like() {
        return once_like;
    }

    public void setOnce_like(int once_like) {
        this.once_like = once_like;
    }

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public int getPhotos_num() {
        return photos_num;
    }

    public void setPhotos_num(int photos_num) {
        this.photos_num = photos_num;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public int getReview_status_me() {
        return review_status_me;
    }

    public void setReview_status_me(int review_status_me) {
        this.review_status_me = review_status_me;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    /**
     * One person in liker_list: an int user id plus name, avatar and liked_times, the last held as
     * a String.
     */
    public static class Liker {
        private int user_id;
        private String user_name;
        private String avatar;
        /**
         * Kept as text, so parse it before summing or comparing times.
         */
        private String liked_times;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLiked_times() {
            return liked_times;
        }

        public void setLiked_times(String liked_times) {
            this.liked_times = liked_times;
        }
    }

    /**
     * Profile details in which every field, including age, height, weight and income, is a String.
     * Any numeric check needs parsing first; for example, height text must be converted before it
     * is compared with a number.
     */
    public static class UserInfo {
        private String age;
        private String constellation;
        private String gender;
        private String car;
        private String education;
        private String height;
        private String house;
        private String income;
        private String job;
        /**
         * marital_status is free text, with no fixed set of values enforced here.
         */
        private String marital_status;
        private String weight;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
