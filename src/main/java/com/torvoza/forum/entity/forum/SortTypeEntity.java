/*
 * Describes one classification group, a sortid and a name, with a list of DataBean field
 * definitions; each DataBean carries a type, kindid, desc, name, required flag, identifier,
 * maxlength and a list of MultiLevelEntity options. Both classes are Serializable, so serializing
 * a group walks down into every DataBean and every MultiLevelEntity in select. Each of those must
 * serialize too, or writing fails with NotSerializableException.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息的类别
 */
public class SortTypeEntity implements Serializable {
    private int sortid;
    private String name;
    private List<DataBean> data;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String type;
        private int kindid;
        private String desc;
        private String name;
        /**
         * An int, so it reads as 0 when never set.
         */
        private int required;
        private String identifier;
        /**
         * Held as a String, not an int, so a length check must parse it first; for example
         * Integer.parseInt("200") gives 200, while null or non-numeric text throws
         * NumberFormatException.
         */
        private String maxlength;
        /**
         * Null until set, so a loop over it has to allow for null as well as an empty list.
         */
        private List<MultiLevelEntity> select;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public void setMaxlength(String maxlength) {
            this.maxlength = maxlength;
        }

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }
    }
}
