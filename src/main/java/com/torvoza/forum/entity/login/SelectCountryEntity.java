/*
 * Holds a country-code list response: a ret status, a text message and groups of country entries,
 * each group tagged with a letter. Both levels are plain getter/setter beans that implement
 * Serializable, with no sorting or lookup done here.
 */
package com.torvoza.forum.entity.login;

import java.io.Serializable;
import java.util.List;

public class SelectCountryEntity implements Serializable {
    /**
     * data : [{"letter":"","list":[{"round_flag":"","name":"中国","code":"86"},{"round_flag":"","name":"日本","code":"81"},{"round_flag":"","name":"韩国","code":"82"}]},{"letter":"A","list":[{"round_flag":"","name":"澳大利亚","code":"61"},{"round_flag":"","name":"奥地利","code":"43"}]},{"letter":"B","list":[{"round_flag":"","name":"巴西","code":"55"},{"round_flag":"","name":"比利时","code":"32"},{"round_flag":"","name":"保加利亚","code":"359"}]},{"letter":"C","list":[{"round_flag":"","name":"加拿大","code":"1"},{"round_flag":"","name":"柬埔寨","code":"855"}]}]
     * ret : 0
     * text : ok
     */

    private int ret;
    private String text;
    /**
     * Null until setData runs; getData hands back the stored list itself, not a copy.
     */
    private List<CountryDataEntity> data;

    public List<CountryDataEntity> getData() {
        return data;
    }

    public void setData(List<CountryDataEntity> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }


    /**
     * Static, so a group can be created without an outer SelectCountryEntity instance; its letter
     * is stored exactly as set, with no check on length or case.
     */
    public static class CountryDataEntity implements Serializable {
        /**
         * letter :
         * list : [{"round_flag":"","name":"中国","code":"86"},{"round_flag":"","name":"日本","code":"81"},{"round_flag":"","name":"韩国","code":"82"}]
         */
        private String letter;
        /**
         * The entries of this group, returned by reference, so edits made through getList change
         * the group.
         */
        private List<CountryDetailEntity> list;

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public void setList(List<CountryDetailEntity> list) {
            this.list = list;
        }

        public String getLetter() {
            return letter;
        }

        public List<CountryDetailEntity> getList() {
            return list;
        }
    }
}
