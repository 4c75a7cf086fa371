/*
 * Holds a response made of a status code ret, a message text and a list of shipping addresses.
 * Each address is an instance of the nested data class, with its own id, contact fields, region
 * fields and a default marker. Both classes are plain getter/setter holders with no checks, so
 * ints start at 0 and strings and the list start as null until set. AddressUpdateEvent carries one
 * of the nested items.
 */
package com.torvoza.forum.entity.wallet;

import java.util.List;
import java.io.Serializable;

/** 收货地址 */
public class MyShippingAddressEntity implements Serializable {
    private int ret;
    private String text;
    /**
     * Null until setData is called; callers must check it before iterating, because nothing here
     * supplies an empty list.
     */
    private List<MyShippingAddressData> data;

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

    public List<MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    /**
     * Serializable like its outer class, so a response and its address items can be serialized
     * together, as long as the list object set into data is itself serializable.
     */
    public static class MyShippingAddressData implements Serializable {
        private int aid;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String detail;
        private int is_default;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
