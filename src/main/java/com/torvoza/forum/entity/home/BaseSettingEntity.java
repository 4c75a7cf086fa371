/*
 * Holds the ret/text/data reply whose DataEntity gathers many settings: admin identity, tokens,
 * URLs, int flags, upload and compression values, a default forum and a feedback forum with their
 * names, an ordering string, a login type, an app key and secret, and the three national fields.
 * The class only stores values. Nothing here validates them or keeps related fields consistent,
 * for example default_fid with default_fname. Ints stay 0, and Strings and the list stay null,
 * until a setter runs, so a field the source never set reads as 0 or null.
 */
package com.torvoza.forum.entity.home;

import java.util.List;

/**
 * 基础设置的答复
 */
public class BaseSettingEntity {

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

    /**
     * 基础设置（开关取 0/1）
     */
    public static class DataEntity {

        /**
         * An int like the switches further down, so an unset value reads as 0, the same as an
         * explicit 0.
         */
        private int is_admin;

        /**
         * Held as an int, whereas uid in SearchHistoryItemEntity and TypesBean is a String;
         * comparing the two needs a conversion, for example String.valueOf(5) equals "5".
         */
        private int admin_uid;

        private String admin_username;

        private String admin_icon;

        /**
         * getAllowdomain returns this list itself, so a caller that adds or removes entries
         * changes the stored settings; it is null until set.
         */
        private List<String> allowdomain;

        /**
         * Two separate token strings; setting one leaves the other as it was.
         */
        private String wap_token;

        private String third_app_token;

        /**
         * Kept as plain Strings with no parsing or format check, so a malformed value passes
         * through unchanged.
         */
        private String search_url;

        /**
         * Same name as mall_url in JudgeNewGiftEntity.DataEntity; each class stores its own value.
         */
        private String mall_url;

        private String invite_url;

        private String rename_card_url;

        /**
         * Every field from here through title_must is an int, so each reads 0 when never set.
         */
        private int is_open_rename;

        private int open_pay;

        private int open_reward;

        private int open_custom_meet;

        private int open_happy_dns;

        private int is_need_hide;

        private int home_page_publish;

        private int title_must;

        /**
         * An int count, unlike the two compression rates after it, which are Strings.
         */
        private int bbs_upload_num;

        /**
         * Strings, so a caller must parse them; Float.parseFloat("0.8") gives 0.8f, non-numeric
         * text throws NumberFormatException, and null throws NullPointerException.
         */
        private String forum_compress_rate;

        private String side_compress_rate;

        /**
         * The default forum is spread over four fields, default_fid, default_fname,
         * default_fid_issort and default_fid_type, each set on its own, so changing the id alone
         * leaves the old name in place.
         */
        private int default_fid;

        private String default_fname;

        /**
         * An int, while default_fid_type just after it is a String; the two are independent.
         */
        private int default_fid_issort;

        private String default_fid_type;

        /**
         * A second forum id and name pair, apart from default_fid and default_fname; nothing links
         * the two pairs.
         */
        private int default_feedback_fid;

        private String default_feedback_fname;

        /**
         * A String; nothing here limits it to a fixed set of values.
         */
        private String default_order;

        /**
         * Same name as gold_name in ResultGoldLevelEntity.GoldLevelEntity; each class stores its
         * own value.
         */
        private String gold_name;

        /**
         * An int, so an unset login type reads as 0.
         */
        private int login_type;

        /**
         * Each is set separately, so a reply that carries only one of the two leaves the other
         * null.
         */
        private String app_key;

        private String app_secret;

        /**
         * Same three names and types as in BaseSettingDataEntity; values set here are not copied
         * there, or back.
         */
        private int open_national;

        private String default_national_country;

        private String default_national_prefix;

        /**
         * Accessor names keep the underscores of the fields, such as getIs_admin and
         * setDefault_fid_issort, so each pairs with its field by name.
         */
        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public int getAdmin_uid() {
            return admin_uid;
        }

        public void setAdmin_uid(int admin_uid) {
            this.admin_uid = admin_uid;
        }

        public String getAdmin_username() {
            return admin_username;
        }

        public void setAdmin_username(String admin_username) {
            this.admin_username = admin_username;
        }

        public String getAdmin_icon() {
            return admin_icon;
        }

        public void setAdmin_icon(String admin_icon) {
            this.admin_icon = admin_icon;
        }

        public List<String> getAllowdomain() {
            return allowdomain;
        }

        public void setAllowdomain(List<String> allowdomain) {
            this.allowdomain = allowdomain;
        }

        public String getWap_token() {
            return wap_token;
        }

        public void setWap_token(String wap_token) {
            this.wap_token = wap_token;
        }

        public String getThird_app_token() {
            return third_app_token;
        }

        public void setThird_app_token(String third_app_token) {
            this.third_app_token = third_app_token;
        }

        public String getSearch_url() {
            return search_url;
        }

        public void setSearch_url(String search_url) {
            this.search_url = search_url;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }

        public String getRename_card_url() {
            return rename_card_url;
        }

        public void setRename_card_url(String rename_card_url) {
            this.rename_card_url = rename_card_url;
        }

        public int getIs_open_rename() {
            return is_open_rename;
        }

        public void setIs_open_rename(int is_open_rename) {
            this.is_open_rename = is_open_rename;
        }

        public int getOpen_pay() {
            return open_pay;
        }

        public void setOpen_pay(int open_pay) {
            this.open_pay = open_pay;
        }

        public int getOpen_reward() {
            return open_reward;
        }

        public void setOpen_reward(int open_reward) {
            this.open_reward = open_reward;
        }

        public int getOpen_custom_meet() {
            return open_custom_meet;
        }

        public void setOpen_custom_meet(int open_custom_meet) {
            this.open_custom_meet = open_custom_meet;
        }

        public int getOpen_happy_dns() {
            return open_happy_dns;
        }

        public void setOpen_happy_dns(int open_happy_dns) {
            this.open_happy_dns = open_happy_dns;
        }

        public int getIs_need_hide() {
            return is_need_hide;
        }

        public void setIs_need_hide(int is_need_hide) {
            this.is_need_hide = is_need_hide;
        }

        public int getHome_page_publish() {
            return home_page_publish;
        }

        public void setHome_page_publish(int home_page_publish) {
            this.home_page_publish = home_page_publish;
        }

        public int getTitle_must() {
            return title_must;
        }

        public void setTitle_must(int title_must) {
            this.title_must = title_must;
        }

        public int getBbs_upload_num() {
            return bbs_upload_num;
        }

        public void setBbs_upload_num(int bbs_upload_num) {
            this.bbs_upload_num = bbs_upload_num;
        }

        public String getForum_compress_rate() {
            return forum_compress_rate;
        }

        public void setForum_compress_rate(String forum_compress_rate) {
            this.forum_compress_rate = forum_compress_rate;
        }

        public String getSide_compress_rate() {
            return side_compress_rate;
        }

        public void setSide_compress_rate(String side_compress_rate) {
            this.side_compress_rate = side_compress_rate;
        }

        public int getDefault_fid() {
            return default_fid;
        }

        public void setDefault_fid(int default_fid) {
            this.default_fid = default_fid;
        }

        public String getDefault_fname() {
            return default_fname;
        }

        public void setDefault_fname(String default_fname) {
            this.default_fname = default_fname;
        }

        public int getDefault_fid_issort() {
            return default_fid_issort;
        }

        public void setDefault_fid_issort(int default_fid_issort) {
            this.default_fid_issort = default_fid_issort;
        }

        public String getDefault_fid_type() {
            return default_fid_type;
        }

        public void setDefault_fid_type(String default_fid_type) {
            this.default_fid_type = default_fid_type;
        }

        public int getDefault_feedback_fid() {
            return default_feedback_fid;
        }

        public void setDefault_feedback_fid(int default_feedback_fid) {
            this.default_feedback_fid = default_feedback_fid;
        }

        public String getDefault_feedback_fname() {
            return default_feedback_fname;
        }

        public void setDefault_feedback_fname(String default_feedback_fname) {
            this.default_feedback_fname = default_feedback_fname;
        }

        public String getDefault_order() {
            return default_order;
        }

        public void setDefault_order(String default_order) {
            this.default_order = default_order;
        }

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public int getLogin_type() {
            return login_type;
        }

        public void setLogin_type(int login_type) {
            this.login_type = login_type;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public String getApp_secret() {
            return app_secret;
        }

        public void setApp_secret(String app_secret) {
            this.app_secret = app_secret;
        }

        public int getOpen_national() {
            return open_national;
        }

        public void setOpen_national(int open_national) {
            this.open_national = open_national;
        }

        public String getDefault_national_country() {
            return default_national_country;
        }

        public void setDefault_national_country(String default_national_country) {
            this.default_national_country = default_national_country;
        }

        public String getDefault_national_prefix() {
            return default_national_prefix;
        }

        public void setDefault_national_prefix(String default_national_prefix) {
            this.default_national_prefix = default_national_prefix;
        }
    }
}
