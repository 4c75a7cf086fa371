/*
 * Serializable pair of a country name and its mobile prefix, both Strings with plain getters and
 * setters.
 */
package com.torvoza.forum.entity.login;

import java.io.Serializable;

/**
 * 国家和区号
 */
public class CountryDetailEntity implements Serializable {
    private String country;
    /**
     * Kept as a String, so a leading plus sign or leading zeros survive.
     */
    private String mobile_prefix;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }

    public void setMobile_prefix(String mobile_prefix) {
        this.mobile_prefix = mobile_prefix;
    }
}
