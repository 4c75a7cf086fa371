/*
 * Models a red packet list response: a ret status, a text message and a list of RedPacketEntity
 * records. Each record holds names, reward and source text, time strings, contact details and
 * several int ids and status codes, all set and read through plain accessors with no logic.
 */
package com.torvoza.forum.entity.my;

import java.util.List;

/**
 * 红包信息
 */
public class RedPacketListEntity {

    private int ret;
    private String text;
    /**
     * Null until setData runs; getData returns the stored list itself, so edits made through it
     * reach this entity.
     */
    private List<RedPacketEntity> data;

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

    public List<RedPacketEntity> getData() {
        return data;
    }

    public void setData(List<RedPacketEntity> data) {
        this.data = data;
    }

    /**
     * A static nested bean with no constructor defined, so the implicit no-argument constructor
     * leaves every int at 0 and every string null.
     */
    public static class RedPacketEntity {
        private String name;
        private String reward;
        private String source;
        private String get_time;
        private String active_time;
        private String real_linkman;
        private String real_tel;
        private String real_address;
        /**
         * status and open_status are separate ints; nothing here relates them, so each must be set
         * and read on its own.
         */
        private int status;
        private int item_id;
        private int open_status;
        /**
         * An int, whereas the Item in OpenRedPacketEntity holds has_real_code as a boolean.
         */
        private int real_code;
        /**
         * envelope_id and user_envelope_id are distinct fields with separate accessors; both read
         * 0 until set.
         */
        private int envelope_id;
        private int user_envelope_id;

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }

        public String getGet_time() {
            return get_time;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getOpen_time() {
            return open_time;
        }

        /**
         * Declared among the methods; Java allows a field anywhere in the class body, and with no
         * initializer its position changes nothing, so open_time behaves like the fields above.
         */
        private String open_time;

        public void setOpen_status(int open_status) {
            this.open_status = open_status;
        }

        public int getOpen_status() {
            return open_status;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }

        public String getActive_time() {
            return active_time;
        }

        public void setReal_linkman(String real_linkman) {
            this.real_linkman = real_linkman;
        }

        public String getReal_linkman() {
            return real_linkman;
        }

        public void setReal_tel(String real_tel) {
            this.real_tel = real_tel;
        }

        public String getReal_tel() {
            return real_tel;
        }

        public void setReal_address(String real_address) {
            this.real_address = real_address;
        }

        public String getReal_address() {
            return real_address;
        }

        public int getReal_code() {
            return real_code;
        }

        public void setReal_code(int real_code) {
            this.real_code = real_code;
        }

        public int getEnvelope_id() {
            return envelope_id;
        }

        public void setEnvelope_id(int envelope_id) {
            this.envelope_id = envelope_id;
        }
    }
}
