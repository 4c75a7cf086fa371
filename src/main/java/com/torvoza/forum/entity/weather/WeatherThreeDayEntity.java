/*
 * Holds one forecast day as five strings: date, weather text, weather code, temperature and air
 * quality. Weather15DayEntity keeps high and low as ints, but temperature here is one text value,
 * so any numeric use means parsing it first; all fields are null until set.
 */
package com.torvoza.forum.entity.weather;

/**
 * 三天预报中的一天
 */
public class WeatherThreeDayEntity {
    private String date;
    private String weather;
    private String weather_code;
    private String temperature;
    private String air_quality;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }
}
