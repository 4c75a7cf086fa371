/*
 * Chat contacts reply with a ret code, text and data. data is a ContactsDataEntity holding two
 * lists: fixed entries and a list grouped by letter. Each ContactsEntity pairs a letter with its
 * ContactsDetailEntity people, so the structure runs from data to group list to person list. Both
 * nested lists start as empty ArrayLists, so a freshly built object can be iterated without null
 * checks. A setter can still replace either list with null.
 */
package com.torvoza.forum.entity.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天联系人
 */
public class ResultContactsEntity {
    private int ret;
    private String text;
    /**
     * Unlike the nested lists, data has no initialiser, so getData returns null until it is set.
     */
    private ContactsDataEntity data;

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

    public ContactsDataEntity getData() {
        return data;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    /** 联系人资料 */
    public static class ContactsDataEntity {
        /**
         * Starts as an empty ArrayList, so getFixed on a new object returns an empty list, not
         * null. setFixed(null) removes that guarantee.
         */
        private List<FixedEntity> fixed = new ArrayList<>();
        /**
         * Same empty-list start as fixed. Each element is one letter group, not a single contact.
         */
        private List<ContactsEntity> list = new ArrayList<>();

        public List<FixedEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<FixedEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ContactsEntity> getList() {
            return list;
        }

        public void setList(List<ContactsEntity> list) {
            this.list = list;
        }

        /** 固定联系人（管理员、粉丝） */
        public static class FixedEntity {
            private String avatar;
            private String nickname;
            /**
             * target_val is an int per fixed entry that reads 0 when unset.
             */
            private int target_val;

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

            public int getTarget_val() {
                return target_val;
            }

            public void setTarget_val(int target_val) {
                this.target_val = target_val;
            }
        }

        /** 按首字母分组的联系人 */
        public static class ContactsEntity {
            /**
             * letter is a String, not a char, so a group header may be longer than one character
             * or may be null.
             */
            private String letter;
            /**
             * Pre-filled with an empty list, so a group with no members still iterates safely.
             */
            private List<ContactsDetailEntity> list = new ArrayList<>();

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }

            public List<ContactsDetailEntity> getList() {
                return list;
            }

            public void setList(List<ContactsDetailEntity> list) {
                this.list = list;
            }

            /** 联系人 */
            public static class ContactsDetailEntity {
                /**
                 * user_id is an int that reads 0 when unset.
                 */
                private int user_id;
                private String nickname;
                private String avatar;
                /**
                 * is_friend is an int flag with no range enforced. It reads 0 when never set.
                 */
                private int is_friend;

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

                public int getIs_friend() {
                    return is_friend;
                }

                public void setIs_friend(int is_friend) {
                    this.is_friend = is_friend;
                }
            }
        }
    }
}
