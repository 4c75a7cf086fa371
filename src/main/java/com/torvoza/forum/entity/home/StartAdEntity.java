/*
 * Holds the launch screen ad response: ret and text wrap one DataEntity. It describes the picture,
 * how long to show it, when it ends, and whether it is full screen or an ad. All members are plain
 * fields with getters and setters that apply no checks.
 */
package com.torvoza.forum.entity.home;

/** 启动页广告 */
public class StartAdEntity {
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
     * Only one ad is carried per response, since data is a single object, not a list.
     */
    public static class DataEntity {
        /**
         * belong_id is a String while belong_type is an int, so the two are read and compared as
         * different types.
         */
        private String belong_id;
        private int belong_type;
        private String big_pic;
        /**
         * An int with no unit given here; an unset value reads 0.
         */
        private int show_time;
        /**
         * The end time stays as text, so compare it only after parsing it into a date or number.
         */
        private String end_time;
        private int is_full_screen;
        private int is_ad;

        public String getBelong_id() {
            return belong_id;
        }

        public void setBelong_id(String belong_id) {
            this.belong_id = belong_id;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public String getBig_pic() {
            return big_pic;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getIs_full_screen() {
            return is_full_screen;
        }

        public void setIs_full_screen(int is_full_screen) {
            this.is_full_screen = is_full_screen;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }
    }
}
