/*
 * Stores a topic's newest-posts reply: a ret code, a text message and a single data object, unlike
 * the hot-list reply whose data is a list. The data object pairs a topic header with a list of
 * post items whose type is borrowed from PaiRecommendEntity, so any change to that nested class
 * also changes what this list holds. The header carries a name, a banner with its size,
 * introduction and share text, a follow value, participation figures, a list of joined users and
 * the owner. All classes only hold values; unset ints read 0 and unset references read null.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 话题最新 */
public class Pai_Tag_NewFragmentEntity {
    private int ret;
    private String text;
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
        private TopicEntity topic;
        /**
         * Items share their type with PaiRecommendEntity.DataEntity.ListEntity, so this list can
         * be handed to code written for that type without conversion.
         */
        private List<PaiRecommendEntity.DataEntity.ListEntity> list;

        public TopicEntity getTopic() {
            return topic;
        }

        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        public List<PaiRecommendEntity.DataEntity.ListEntity> getList() {
            return list;
        }

        public void setList(List<PaiRecommendEntity.DataEntity.ListEntity> list) {
            this.list = list;
        }

        /**
         * Topic header shown with the posts. Each field is set on its own, and nothing keeps
         * related fields consistent with one another.
         */
        public static class TopicEntity {
            private int id;
            private String name;
            private String banner;
            /**
             * banner_w and banner_h both read 0 when unset, so a display height derived as
             * shownWidth * banner_h / banner_w must guard the zero case. For example, a 750 by 300
             * banner shown 375 wide gives a height of 150.
             */
            private int banner_w;
            private int banner_h;
            private String introduce;
            private String share_introduce;
            private String share_url;
            /**
             * An int flag whose values are not interpreted in this class.
             */
            private int is_followed;
            /**
             * A String, while join_user_count beside it is an int; the two are stored separately
             * and never reconciled here.
             */
            private String join_img_numStr;
            private int join_user_count;
            /**
             * Nothing ties the size of this list to join_user_count, so the two may differ.
             */
            private List<JoinUserEntity> join_user;
            private OwnerEntity owner;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public int getBanner_w() {
                return banner_w;
            }

            public void setBanner_w(int banner_w) {
                this.banner_w = banner_w;
            }

            public int getBanner_h() {
                return banner_h;
            }

            public void setBanner_h(int banner_h) {
                this.banner_h = banner_h;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getShare_introduce() {
                return share_introduce;
            }

            public void setShare_introduce(String share_introduce) {
                this.share_introduce = share_introduce;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public int getJoin_user_count() {
                return join_user_count;
            }

            public void setJoin_user_count(int join_user_count) {
                this.join_user_count = join_user_count;
            }

            public List<JoinUserEntity> getJoin_user() {
                return join_user;
            }

            public void setJoin_user(List<JoinUserEntity> join_user) {
                this.join_user = join_user;
            }

            public OwnerEntity getOwner() {
                return owner;
            }

            public void setOwner(OwnerEntity owner) {
                this.owner = owner;
            }

            public static class JoinUserEntity {
                private int user_id;
                private String avatar;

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
            }

            /**
             * Topic owner, held as just an id and an icon string.
             */
            public static class OwnerEntity {
                private int id;
                private String icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }
    }
}
