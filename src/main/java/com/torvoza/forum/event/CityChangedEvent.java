/*
 * Event carrying a city name given at construction; the setter can replace it later.
 */
package com.torvoza.forum.event;

/**
 * 天气城市切换事件
 */
public class CityChangedEvent {
    private String cityName;

    public CityChangedEvent(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
