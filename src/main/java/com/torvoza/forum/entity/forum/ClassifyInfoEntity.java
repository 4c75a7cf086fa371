/*
 * Bean describing one classification field filled in when posting. It holds a kind id, a type, an
 * identifier, a label name, a max length, a required flag, select options and an optional uploaded
 * ImageData with a URL and pixel size. Values are stored as given, with no validation.
 */
package com.torvoza.forum.entity.forum;

/**
 * 发帖时填写的分类信息
 */
public class ClassifyInfoEntity {
    /**
     * kindid is an int that reads 0 when never set.
     */
    private int kindid;
    private String type;
    private String identifier;
    private String name;
    /**
     * maxlength is a String, not an int, so a length check must parse it first and handle null or
     * non-numeric text.
     */
    private String maxlength;
    /**
     * required is an int flag that defaults to 0. Nothing here restricts it to 0 or 1.
     */
    private int required;
    /**
     * select is held as one String. Splitting it into choices, if that is needed, is not done
     * here.
     */
    private String select;
    /**
     * image is null when no picture was given for this field.
     */
    private ImageData image;

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    /**
     * 分类信息里上传的图片
     */
    public static class ImageData {
        /**
         * url is the uploaded image's address, stored unchecked.
         */
        private String url;
        /**
         * width and height are ints that default to 0. With int math, width / height throws
         * ArithmeticException for an unset height, so check that height > 0 before computing a
         * ratio.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
