/*
 * Models the detail reply for one item. The outer class holds ret and text, and DataEntity joins
 * the item itself (SideEntity), a list of RepliesEntity replies with a separate count, and a
 * RewardEntity block next to a show_reward_block int. SideEntity nests LikesEntity rows and its
 * own GroupEntity, and RewardEntity nests Rewarder rows. Every type only stores and returns
 * values; no field is derived from another.
 */
package com.torvoza.forum.entity.pai;

import java.util.List;

/** 拍拍详情 */
public class PaiDetailsEntity {
    private int ret;
    private String text;
    /**
     * Null until set, so getData().getSide() on a reply without data throws NullPointerException.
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

    /**
     * Payload that joins the item, its replies and the reward block; each part is set and read on
     * its own, and any of the object fields may be null.
     */
    public static class DataEntity {
        private SideEntity side;
        /**
         * replies holds only the entries present in this reply, and replies_count below is a
         * separate int; for example, a list of 10 with replies_count 57 is kept as is, because
         * nothing here reconciles the two.
         */
        private List<RepliesEntity> replies;
        private int replies_count;
        /**
         * reward_block may be null even when show_reward_block is nonzero, because the two are set
         * separately; check both before reading it.
         */
        private RewardEntity reward_block;
        /**
         * An int that reads 0 when absent; nothing here links it to whether reward_block is set.
         */
        private int show_reward_block;

        public SideEntity getSide() {
            return side;
        }

        public void setSide(SideEntity side) {
            this.side = side;
        }

        public List<RepliesEntity> getReplies() {
            return replies;
        }

        public void setReplies(List<RepliesEntity> replies) {
            this.replies = replies;
        }

        public int getReplies_count() {
            return replies_count;
        }

        public void setReplies_count(int replies_count) {
            this.replies_count = replies_count;
        }

        public RewardEntity getReward_block() {
            return reward_block;
        }

        public void setReward_block(RewardEntity reward_block) {
            this.reward_block = reward_block;
        }

        public int getShow_reward_block() {
            return show_reward_block;
        }

        public void setShow_reward_block(int show_reward_block) {
            this.show_reward_block = show_reward_block;
        }

        /**
         * The item itself: author fields, flags and counters, content, address, tags, attachments,
         * an optional video and share fields.
         */
        public static class SideEntity {
            private int id;
            private int user_id;
            private String avatar;
            private String nickname;
            private int vip;
            private int gender;
            private int lv;
            private String lv_name;
            private int is_join_meet;
            /**
             * This GroupEntity is the nested SideEntity.GroupEntity with group_name and color, the
             * name in scope here, not the package-level com.torvoza.forum.entity.GroupEntity.
             */
            private GroupEntity group;
            /**
             * is_followed, is_liked and is_collected are int flags, each 0 when absent; setting
             * one changes no counter or list.
             */
            private int is_followed;
            private int is_liked;
            private int is_collected;
            /**
             * like_num is stored apart from likes, so the list length need not match the count,
             * and adding to likes does not update it.
             */
            private int like_num;
            /**
             * Null when the reply omits it; an empty list and null are different cases.
             */
            private List<LikesEntity> likes;
            /**
             * This replies_count is a separate field from DataEntity.replies_count; the two are
             * set independently and may disagree.
             */
            private int replies_count;
            private int view_num;
            private String content;
            /**
             * created_at is a String, returned exactly as set with no parsing.
             */
            private String created_at;
            private String address;
            /**
             * Plain Strings only, unlike TagsData, which also carries colour ints.
             */
            private List<String> tags;
            /**
             * A boolean with a get-prefixed accessor, getModule_from; it reads false when absent.
             */
            private boolean module_from;
            /**
             * Written with its full name com.torvoza.forum.entity.AttachesEntity because the class
             * is not imported; null when the reply sends no attachments.
             */
            private List<com.torvoza.forum.entity.AttachesEntity> attaches;
            /**
             * VideoEntity is unqualified and neither imported nor nested, so it resolves to a type
             * in this package; null when no video is set.
             */
            private VideoEntity video;
            private String share_url;
            private String share_img;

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

            public GroupEntity getGroup() {
                return group;
            }

            public void setGroup(GroupEntity group) {
                this.group = group;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public int getIs_collected() {
                return is_collected;
            }

            public void setIs_collected(int is_collected) {
                this.is_collected = is_collected;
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

            public int getReplies_count() {
                return replies_count;
            }

            public void setReplies_count(int replies_count) {
                this.replies_count = replies_count;
            }

            public int getView_num() {
                return view_num;
            }

            public void setView_num(int view_num) {
                this.view_num = view_num;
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

            /**
             * One liking user by id, name and avatar; the number of these entries need not match
             * like_num.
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
             * Nested here, so code outside refers to it as
             * PaiDetailsEntity.DataEntity.SideEntity.GroupEntity; it is a different type from
             * com.torvoza.forum.entity.GroupEntity, and neither converts to the other.
             */
            public static class GroupEntity {
                private String group_name;
                /**
                 * color is a String kept exactly as sent; nothing here parses it.
                 */
                private String color;

                public String getGroup_name() {
                    return group_name;
                }

                public void setGroup_name(String group_name) {
                    this.group_name = group_name;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }
            }
        }

        /**
         * One reply. Unlike SideEntity, it keeps group_name and group_color as flat Strings
         * instead of a nested group object, so code that moves group data between the two must map
         * the fields by hand.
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
            private String group_color;
            private String content;
            private String created_at;
            /**
             * A second user id and nickname kept on the reply; reply_user_id reads 0 and
             * reply_nickname null when absent.
             */
            private int reply_user_id;
            private String reply_nickname;
            private int is_join_meet;
            /**
             * is_reward and reward_type are independent ints; nothing here requires reward_type to
             * be set when is_reward is nonzero.
             */
            private int is_reward;
            private int reward_type;
            /**
             * isMock is camelCase unlike its neighbours, and its accessors getIsMock and setIsMock
             * follow that name; it is an int and reads 0 when unset.
             */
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

        /**
         * Reward block settings and totals: several int switches, a default reply, totals, two
         * lists of Float steps and a list of Rewarder entries.
         */
        public static class RewardEntity {
            /**
             * open_reword_block, show_mode, show_cash_block and show_gold_block are separate ints;
             * none is derived from another here.
             */
            private int open_reword_block;
            private int show_mode;
            private int show_cash_block;
            private int show_gold_block;
            private String default_reply;
            /**
             * A float holds about seven significant digits, so for example 16777217 is stored as
             * 16777216; reward_total beside it is a String and is not computed from it.
             */
            private float gold_total_num;
            private String reward_total;
            private String reward_txt;
            /**
             * Its own int, so it need not equal user_list's size; nothing here keeps the two in
             * step.
             */
            private int rewarder_total_num;
            /**
             * Elements are boxed Float, so a null element throws NullPointerException when unboxed
             * to float; step and step_cash are separate lists and need not have the same length.
             */
            private List<Float> step;
            private List<Float> step_cash;
            /**
             * Null when absent; keeps Rewarder entries in the order they were set.
             */
            private List<Rewarder> user_list;

            public int getOpen_reword_block() {
                return open_reword_block;
            }

            public void setOpen_reword_block(int open_reword_block) {
                this.open_reword_block = open_reword_block;
            }

            public int getShow_mode() {
                return show_mode;
            }

            public void setShow_mode(int show_mode) {
                this.show_mode = show_mode;
            }

            public int getShow_cash_block() {
                return show_cash_block;
            }

            public void setShow_cash_block(int show_cash_block) {
                this.show_cash_block = show_cash_block;
            }

            public int getShow_gold_block() {
                return show_gold_block;
            }

            public void setShow_gold_block(int show_gold_block) {
                this.show_gold_block = show_gold_block;
            }

            public String getDefault_reply() {
                return default_reply;
            }

            public void setDefault_reply(String default_reply) {
                this.default_reply = default_reply;
            }

            public float getGold_total_num() {
                return gold_total_num;
            }

            public void setGold_total_num(float gold_total_num) {
                this.gold_total_num = gold_total_num;
            }

            public String getReward_total() {
                return reward_total;
            }

            public void setReward_total(String reward_total) {
                this.reward_total = reward_total;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            public int getRewarder_total_num() {
                return rewarder_total_num;
            }

            public void setRewarder_total_num(int rewarder_total_num) {
                this.rewarder_total_num = rewarder_total_num;
            }

            public List<Float> getStep() {
                return step;
            }

            public void setStep(List<Float> step) {
                this.step = step;
            }

            public List<Float> getStep_cash() {
                return step_cash;
            }

            public void setStep_cash(List<Float> step_cash) {
                this.step_cash = step_cash;
            }

            public List<Rewarder> getUser_list() {
                return user_list;
            }

            public void setUser_list(List<Rewarder> user_list) {
                this.user_list = user_list;
            }

            /**
             * One contributor, kept as an int user_id and an avatar String only.
             */
            public static class Rewarder {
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
        }
    }
}
