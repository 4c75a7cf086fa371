/*
 * Holds a province, city or district list reply: a ret code, a text message and a list of areas,
 * each just an id and a name. Values are only stored; an unset list reads null and an unset id
 * reads 0.
 */
package com.torvoza.forum.entity.wallet;

import java.util.List;

/** 省市区 */
public class AddressAreaEntity {
    private int ret;
    private String text;
    private List<AddressAreaData> data;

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

    public List<AddressAreaData> getData() {
        return data;
    }

    public void setData(List<AddressAreaData> data) {
        this.data = data;
    }

    public static class AddressAreaData {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
