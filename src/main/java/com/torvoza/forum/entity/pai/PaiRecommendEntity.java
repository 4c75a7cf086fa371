/*
 * Models the feed response: ret and text wrap a DataEntity whose list holds the posts, next to
 * hot_bar and four loosely typed side lists. Each post (ListEntity) bundles author details, like
 * and reply previews, text, location, tags, attachments, a video and share links, plus state and
 * uploadItemDBId. ListEntity is also the element type of the data lists in Pai_NearDynamicEntity
 * and Pai_NewForumSquareEntity, so any change to it reaches those responses too. All accessors
 * store and return references directly, with no copying and no checks.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 拍拍列表 */
public class PaiRecommendEntity {
    /**
     * ret is a plain int that defaults to 0, and nothing in this class interprets its value.
     */
    private int ret;
    private String text;
    /**
     * data stays null until set, so a chained read such as getData().getList() needs a null check
     * at each level.
     */
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * list is the only typed list in DataEntity. Its elements are ListEntity posts, and it is
         * null, not empty, until setList runs.
         */
        private List<ListEntity> list;
        /**
         * hot_bar is a single String, unlike the lists around it, and is stored without parsing.
         */
        private String hot_bar;
        /**
         * top_ad, topics, users and bar are List<Object>, so their elements have no fixed type
         * here. Code that reads them must inspect or cast each element, and a wrong cast fails
         * only at run time.
         */
        private List<Object> top_ad;
        private List<Object> topics;
        private List<Object> users;
        private List<Object> bar;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getHot_bar() {
            return hot_bar;
        }

        public void setHot_bar(String hot_bar) {
            this.hot_bar = hot_bar;
        }

        public List<Object> getTop_ad() {
            return top_ad;
        }

        public void setTop_ad(List<Object> top_ad) {
            this.top_ad = top_ad;
        }

        public List<Object> getTopics() {
            return topics;
        }

        public void setTopics(List<Object> topics) {
            this.topics = topics;
        }

        public List<Object> getUsers() {
            return users;
        }

        public void setUsers(List<Object> users) {
            this.users = users;
        }

        public List<Object> getBar() {
            return bar;
        }

        public void setBar(List<Object> bar) {
            this.bar = bar;
        }

        /**
         * One feed post. Every field is independent: nothing ties like_num to likes.size() or
         * reply_num to replies.size(), so each count and its list are set separately and need not
         * agree.
         */
        public static class ListEntity {
            private int id;
            private int user_id;
            private String avatar;
            private String nickname;
            private int vip;
            private int gender;
            /**
             * lv and lv_name are stored side by side, and neither setter derives one from the
             * other.
             */
            private int lv;
            private String lv_name;
            private int is_join_meet;
            /**
             * is_liked is an int, not a boolean. setIs_liked changes neither like_num nor likes,
             * so a caller that changes one of them must update the others itself.
             */
            private int is_liked;
            private int like_num;
            /**
             * likes and replies are null until set, and each holds whatever entries the caller
             * supplies; no size limit is applied here.
             */
            private List<LikesEntity> likes;
            private List<RepliesEntity> replies;
            private int reply_num;
            private String content;
            /**
             * created_at and near_distance are Strings, so nothing here parses or compares them.
             * Sorting by created_at would compare text, not times.
             */
            private String created_at;
            private String address;
            private String near_distance;
            private String reason;
            /**
             * tags is null, not empty, until setTags runs, so iterating it needs a guard.
             */
            private List<String> tags;
            /**
             * module_from is the only boolean among the post fields, and its getter is named
             * getModule_from, not isModule_from.
             */
            private boolean module_from;
            /**
             * attaches uses AttachesEntity from the parent entity package by its full name,
             * because that type is not imported here.
             */
            private List<com.torvoza.forum.entity.AttachesEntity> attaches;
            /**
             * video is referenced with neither an import nor a nested declaration, so it resolves
             * to a type in this package. It stays null unless setVideo runs.
             */
            private VideoEntity video;
            private String share_url;
            private String share_img;
            /**
             * state and uploadItemDBId default to 0 and change only through their setters. This
             * class never derives them from the other fields.
             */
            private int state;
            private long uploadItemDBId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public int getIs_join_meet() {
                return is_join_meet;
            }

            public void setIs_join_meet(int is_join_meet) {
                this.is_join_meet = is_join_meet;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public List<LikesEntity> getLikes() {
                return likes;
            }

            public void setLikes(List<LikesEntity> likes) {
                this.likes = likes;
            }

            public List<RepliesEntity> getReplies() {
                return replies;
            }

            public void setReplies(List<RepliesEntity> replies) {
                this.replies = replies;
            }

            public int getReply_num() {
                return reply_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getNear_distance() {
                return near_distance;
            }

            public void setNear_distance(String near_distance) {
                this.near_distance = near_distance;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public boolean getModule_from() {
                return module_from;
            }

            public void setModule_from(boolean module_from) {
                this.module_from = module_from;
            }

            public List<com.torvoza.forum.entity.AttachesEntity> getAttaches() {
                return attaches;
            }

            public void setAttaches(List<com.torvoza.forum.entity.AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public VideoEntity getVideo() {
                return video;
            }

            public void setVideo(VideoEntity video) {
                this.video = video;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            /**
             * A short preview of one user attached to the likes list, with an id, a name and an
             * avatar only.
             */
            public static class LikesEntity {
                private int user_id;
                private String user_name;
                private String avatar;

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
            }

            /**
             * One reply in a post's replies list. reply_user_id and reply_nickname form a second
             * user pair, kept apart from user_id and nickname, and the two pairs are set
             * independently.
             */
            public static class RepliesEntity {
                private int id;
                private int user_id;
                private String nickname;
                private String avatar;
                private int gender;
                private int lv;
                private String lv_name;
                private String group_name;
                /**
                 * group_color is kept as a String, so a reader that needs a color value must parse
                 * it.
                 */
                private String group_color;
                private String content;
                private String created_at;
                private int reply_user_id;
                private String reply_nickname;
                private int is_join_meet;
                /**
                 * is_reward, reward_type and isMock are ints with no range check. isMock is the
                 * only camelCase name among these snake_case fields, so any mapping by field name
                 * depends on that exact spelling.
                 */
                private int is_reward;
                private int reward_type;
                private int isMock;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getGender() {
                    return gender;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public int getLv() {
                    return lv;
                }

                public void setLv(int lv) {
                    this.lv = lv;
                }

                public String getLv_name() {
                    return lv_name;
                }

                public void setLv_name(String lv_name) {
                    this.lv_name = lv_name;
                }

                public String getGroup_name() {
                    return group_name;
                }

                public void setGroup_name(String group_name) {
                    this.group_name = group_name;
                }

                public String getGroup_color() {
                    return group_color;
                }

                public void setGroup_color(String group_color) {
                    this.group_color = group_color;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public int getReply_user_id() {
                    return reply_user_id;
                }

                public void setReply_user_id(int reply_user_id) {
                    this.reply_user_id = reply_user_id;
                }

                public String getReply_nickname() {
                    return reply_nickname;
                }

                public void setReply_nickname(String reply_nickname) {
                    this.reply_nickname = reply_nickname;
                }

                public int getIs_join_meet() {
                    return is_join_meet;
                }

                public void setIs_join_meet(int is_join_meet) {
                    this.is_join_meet = is_join_meet;
                }

                public int getIs_reward() {
                    return is_reward;
                }

                public void setIs_reward(int is_reward) {
                    this.is_reward = is_reward;
                }

                public int getReward_type() {
                    return reward_type;
                }

                public void setReward_type(int reward_type) {
                    this.reward_type = reward_type;
                }

                public int getIsMock() {
                    return isMock;
                }

                public void setIsMock(int isMock) {
                    this.isMock = isMock;
                }
            }
        }
    }
}
