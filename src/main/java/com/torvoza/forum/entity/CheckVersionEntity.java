/*
 * Uses the same ret and text envelope as BaseResultEntity, but types data as DataEntity so the
 * update fields are parsed directly. data is null when the answer omits it.
 */
package com.torvoza.forum.entity;

/** 版本检查 */
public class CheckVersionEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested so fastjson can create it without an outer CheckVersionEntity; a non-static
     * inner class would need one.
     */
    public static class DataEntity {
        private String url;
        private String content;
        /**
         * Both version fields are strings, so comparing them with the installed version needs
         * parsing: as text, "10" sorts before "9".
         */
        private String version_code;
        private String version_name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}
