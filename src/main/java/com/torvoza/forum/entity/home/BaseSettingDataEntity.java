/*
 * Holds three settings on their own: an int open_national and the Strings default_national_country
 * and default_national_prefix. BaseSettingEntity.DataEntity has fields with the same names and
 * types, and neither class copies values to the other.
 */
package com.torvoza.forum.entity.home;

/**
 * 基础设置
 */
public class BaseSettingDataEntity {
    private int open_national;
    private String default_national_country;
    private String default_national_prefix;

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }
}
