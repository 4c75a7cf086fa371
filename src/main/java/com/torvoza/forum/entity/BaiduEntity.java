/*
 * Carries one location result, filled through setters: an error code, coordinates, city and
 * address.
 */
package com.torvoza.forum.entity;

/**
 * 一次定位的结果（百度定位）：错误码 61/161 为成功
 */
public class BaiduEntity {

    private int errorCode;

    /**
     * Uses boxed Double, so latitude and longitude stay null until set, as do city and address,
     * while errorCode starts at 0. Unboxing a null coordinate throws.
     */
    private Double latitude;

    private Double longitude;

    private String city;

    private String address;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
