/*
 * Stores a weather city as a row of the ActiveAndroid table city_info. Each @Column without a name
 * maps its field to a column of the same name, and Model supplies the row id and save and delete.
 * WeatherCityEntity reuses this type for its search results.
 */
package com.torvoza.forum.entity.weather;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 保存的天气城市（本地库）
 */
@Table(name = "city_info")
public class CityInfoEntity extends Model {
    @Column
    private String city_id;
    @Column
    private String city_name;
    @Column
    private String province;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
