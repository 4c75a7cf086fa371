/*
 * One advice entry made of two strings, a title and its detail text, both null until set.
 */
package com.torvoza.forum.entity.weather;

/**
 * 生活建议
 */
public class WeatherAdviseEntity {
    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
