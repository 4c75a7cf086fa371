/*
 * Wraps a forecast response: status ret, message text and a list of day entries. Each day has
 * date, week and weather text, a weather code kept as a String, and integer high and low
 * temperatures. The list is null until set, and its length is whatever was set; nothing here
 * limits it to a number of days.
 */
package com.torvoza.forum.entity.weather;

import java.util.List;

/**
 * 15天天气
 */
public class Weather15DayEntity {
    private int ret;
    private String text;
    private List<DayEntity> data;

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

    public List<DayEntity> getData() {
        return data;
    }

    public void setData(List<DayEntity> data) {
        this.data = data;
    }

    /** 一天的预报 */
    public static class DayEntity {
        private String date;
        private String week;
        private String weather;
        private String weather_code;
        /**
         * High and low are ints with no check that temp_high >= temp_low. For 30 and 22, a caller
         * deriving the spread gets 30 - 22 = 8; an unset day reads 0 and 0.
         */
        private int temp_high;
        private int temp_low;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getWeather_code() {
            return weather_code;
        }

        public void setWeather_code(String weather_code) {
            this.weather_code = weather_code;
        }

        public int getTemp_high() {
            return temp_high;
        }

        public void setTemp_high(int temp_high) {
            this.temp_high = temp_high;
        }

        public int getTemp_low() {
            return temp_low;
        }

        public void setTemp_low(int temp_low) {
            this.temp_low = temp_low;
        }
    }
}
