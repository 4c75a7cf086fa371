/*
 * Wraps a city search response: status ret, message text and a list of CityInfoEntity. That is the
 * same ActiveAndroid Model type stored in city_info, so each result item already has that table's
 * shape.
 */
package com.torvoza.forum.entity.weather;

import java.util.List;

/**
 * 城市搜索结果
 */
public class WeatherCityEntity {
    private int ret;
    private String text;
    private List<CityInfoEntity> data;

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

    public List<CityInfoEntity> getData() {
        return data;
    }

    public void setData(List<CityInfoEntity> data) {
        this.data = data;
    }
}
