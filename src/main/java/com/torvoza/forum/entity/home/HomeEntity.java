/*
 * Holds the home feed response: ret and text wrap a data block, which carries two item lists (top
 * and list), a weather object and an int weather_open flag. Each entry in either list is a
 * HomeListEntity. Every class here is a plain holder: getters return fields as stored and setters
 * assign without checks. Unset objects stay null and unset ints stay 0.
 */
package com.torvoza.forum.entity.home;

import com.torvoza.forum.entity.weather.HomeWeatherEntity;
import java.util.List;
import java.io.Serializable;

/** 首页：type 1 单图 2 三图 3 长图 4 视频 5 活动 6 话题 */
public class HomeEntity implements Serializable {
    /**
     * Status code of the response; reads 0 if it was never set.
     */
    private int ret;
    private String text;
    /**
     * Null until set, so a caller reading getData().getTop() must check data first.
     */
    private HomeDataEntity data;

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

    public HomeDataEntity getData() {
        return data;
    }

    public void setData(HomeDataEntity data) {
        this.data = data;
    }

    /**
     * Java serialization of this block also writes top, list and weather. The list instances and
     * the weather object must themselves be serializable, or writeObject throws
     * NotSerializableException.
     */
    public static class HomeDataEntity implements Serializable {
        /**
         * Shares its item type with list. Either list is null when unset, so iterate only after a
         * null check.
         */
        private List<HomeListEntity> top;
        private List<HomeListEntity> list;
        private HomeWeatherEntity weather;
        /**
         * Kept as an int rather than a boolean; reads 0 when unset.
         */
        private int weather_open;

        public List<HomeListEntity> getTop() {
            return top;
        }

        public void setTop(List<HomeListEntity> top) {
            this.top = top;
        }

        public List<HomeListEntity> getList() {
            return list;
        }

        public void setList(List<HomeListEntity> list) {
            this.list = list;
        }

        public HomeWeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(HomeWeatherEntity weather) {
            this.weather = weather;
        }

        public int getWeather_open() {
            return weather_open;
        }

        public void setWeather_open(int weather_open) {
            this.weather_open = weather_open;
        }

        /**
         * A new item has type 0, which is outside the 1 to 6 range listed on HomeEntity. An item
         * whose type was never set therefore matches none of those kinds.
         */
        public static class HomeListEntity implements Serializable {
            private int id;
            private int type;
            private String title;
            private String source;
            private String cover;
            private List<String> images;
            /**
             * view_num and video_time are held as text, not numbers, so any count or duration math
             * needs parsing first.
             */
            private String view_num;
            private String video_time;
            private String url;
            private int tid;
            private int is_ad;
            /**
             * Only stored; nothing in this class orders items by it.
             */
            private int sort;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            public String getView_num() {
                return view_num;
            }

            public void setView_num(String view_num) {
                this.view_num = view_num;
            }

            public String getVideo_time() {
                return video_time;
            }

            public void setVideo_time(String video_time) {
                this.video_time = video_time;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
