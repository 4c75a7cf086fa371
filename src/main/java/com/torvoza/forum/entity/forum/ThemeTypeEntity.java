/*
 * Describes the theme types of a forum as an outer required int and a list of TypesBean options.
 * Each TypesBean is both Serializable and an ActiveAndroid Model mapped to the theme_type table,
 * so the same object can be passed in memory and saved as a row. Besides typeid and typename, a
 * TypesBean keeps a select flag and the fid, uid, pid, inputContent and imagePath strings, all of
 * which become columns when saved.
 */
package com.torvoza.forum.entity.forum;

import java.io.Serializable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

/**
 * 主题分类
 */
public class ThemeTypeEntity implements Serializable {
    /**
     * Separate from the required field on each TypesBean; setting one does not change the other.
     */
    private int required;
    private List<TypesBean> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    @Table(name = "theme_type")
    public static class TypesBean extends Model implements Serializable {
        @Column
        private int required;
        /**
         * Persisted with the rest, so a saved row keeps whatever selection state the object had
         * when save ran.
         */
        @Column
        private boolean select;
        @Column
        private int typeid;
        @Column
        private String fid;
        @Column
        private String uid;
        @Column
        private String pid;
        @Column
        private String typename;
        @Column
        private String inputContent;
        @Column
        private String imagePath;

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getInputContent() {
            return inputContent;
        }

        public void setInputContent(String inputContent) {
            this.inputContent = inputContent;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
