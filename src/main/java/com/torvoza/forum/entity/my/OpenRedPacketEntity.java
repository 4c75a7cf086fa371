/*
 * Models the result of opening a red packet: a ret status, a text message and a
 * RedPacketContentEntity that describes the outcome. That content carries ids, a status, a
 * description, an open time, a flag for further packets, an optional Item with prize and contact
 * details, and a ShareEntity with share text and links. All members are plain fields with
 * accessors; nothing is computed or validated, and none of the classes implements Serializable.
 */
package com.torvoza.forum.entity.my;

/**
 * 打开红包的数据
 */
public class OpenRedPacketEntity {

    private int ret;
    private String text;
    /**
     * Null until setData runs, so chains such as getData().getItem() need a null check first.
     */
    private RedPacketContentEntity data;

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

    public RedPacketContentEntity getData() {
        return data;
    }

    public void setData(RedPacketContentEntity data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created with new
     * OpenRedPacketEntity.RedPacketContentEntity() without an outer instance.
     */
    public static class RedPacketContentEntity {
        private int packetId;
        private int status;
        /**
         * An int flag, unlike the boolean has_new_envelope and has_real_code, so callers test it
         * by number rather than as a truth value.
         */
        private int has_item;
        private String desc;
        private Item item;
        /**
         * Kept as a raw string; no parsing happens here, so its format is whatever was set.
         */
        private String open_time;
        private boolean has_new_envelope;//是否还有新的红包
        /**
         * The explicit 0 matches the default an int field gets anyway, so an unset id and an
         * explicit 0 look the same.
         */
        private int user_envelope_id =   0;
        /**
         * Null until setShare runs; its type is the non-static inner ShareEntity below.
         */
        private ShareEntity share;

        public int getPacketId() {
            return packetId;
        }

        public void setPacketId(int packetId) {
            this.packetId = packetId;
        }

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHas_item() {
            return has_item;
        }

        public void setHas_item(int has_item) {
            this.has_item = has_item;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public boolean isHas_new_envelope() {
            return has_new_envelope;
        }

        public void setHas_new_envelope(boolean has_new_envelope) {
            this.has_new_envelope = has_new_envelope;
        }

        public ShareEntity getShare() {
            return share;
        }

        public void setShare(ShareEntity share) {
            this.share = share;
        }

        /**
         * Declared without static, so each ShareEntity holds a hidden reference to an enclosing
         * RedPacketContentEntity, and code outside that class must create it as content.new
         * ShareEntity().
         */
        public class ShareEntity {
            private String title;
            private String content;
            private String logo;
            private String url;
            /**
             * Stored as an opaque string like url; no code here reads it.
             */
            private String direct;

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLogo() {
                return logo;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }
        }

        /**
         * Static, unlike ShareEntity, so an Item needs no enclosing instance; all its fields start
         * as null, 0 or false.
         */
        public static class Item {
            private int id;
            private String virtual_name;
            private String real_name;
            private String sponsor;
            private String union_name;
            /**
             * These contact strings and real_name are stored as given, with no format or empty
             * check on set or get.
             */
            private String real_linkman;
            private String real_tel;
            private String real_address;
            /**
             * A boolean here, while RedPacketListEntity keeps a similarly named real_code as an
             * int, so values cannot be copied between the two without conversion.
             */
            private boolean has_real_code;
            /**
             * Like notice, a plain string with no parsing or defaulting.
             */
            private String active_time;
            private String notice;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setVirtual_name(String virtual_name) {
                this.virtual_name = virtual_name;
            }

            public String getVirtual_name() {
                return virtual_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setSponsor(String sponsor) {
                this.sponsor = sponsor;
            }

            public String getSponsor() {
                return sponsor;
            }

            public String getUnion_name() {
                return union_name;
            }

            public void setUnion_name(String union_name) {
                this.union_name = union_name;
            }

            public String getReal_linkman() {
                return real_linkman;
            }

            public void setReal_linkman(String real_linkman) {
                this.real_linkman = real_linkman;
            }

            public String getReal_tel() {
                return real_tel;
            }

            public void setReal_tel(String real_tel) {
                this.real_tel = real_tel;
            }

            public String getReal_address() {
                return real_address;
            }

            public void setReal_address(String real_address) {
                this.real_address = real_address;
            }

            public boolean isHas_real_code() {
                return has_real_code;
            }

            public void setHas_real_code(boolean has_real_code) {
                this.has_real_code = has_real_code;
            }

            public String getActive_time() {
                return active_time;
            }

            public void setActive_time(String active_time) {
                this.active_time = active_time;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }
        }
    }
}
