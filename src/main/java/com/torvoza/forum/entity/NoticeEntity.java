/*
 * Reply bean for the top notice, with a ret code, a text string and a nested DataEntity.
 * DataEntity carries a number and a txt string. All the accessors are plain get/set with no
 * checks.
 */
package com.torvoza.forum.entity;

/** 顶部提示 */
public class NoticeEntity {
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
     * number is an int, so a value that was never set reads as 0, not null. txt stays null until
     * it is set.
     */
    public static class DataEntity {
        private int number;
        private String txt;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
