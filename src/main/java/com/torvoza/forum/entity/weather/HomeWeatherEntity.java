/*
 * Holds the weather text, temperature and city as strings, plus an int status weather_type. A
 * fresh instance has weather_type 0, which matches none of the three documented codes, so it reads
 * as neither success nor failure until set.
 */
package com.torvoza.forum.entity.weather;

import java.io.Serializable;

/** 首页天气：weather_type -1 定位失败，-2 获取失败，1 正常 */
public class HomeWeatherEntity implements Serializable {
    private String weather;
    private int weather_type;
    private String temperature;
    private String city;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
