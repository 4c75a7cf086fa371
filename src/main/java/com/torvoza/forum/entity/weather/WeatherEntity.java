/*
 * Wraps the weather response: status ret, message text and a data block whose only field is a
 * HomeWeatherEntity. Reaching the weather takes getData().getWeather(), and both data and weather
 * are null until set, so each step needs a null check.
 */
package com.torvoza.forum.entity.weather;

/** 天气接口 */
public class WeatherEntity {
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
        private HomeWeatherEntity weather;

        public HomeWeatherEntity getWeather() {
            return weather;
        }

        public void setWeather(HomeWeatherEntity weather) {
            this.weather = weather;
        }
    }
}
