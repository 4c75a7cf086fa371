/*
 * Carries what the reward screen needs: the recipient's face url, name and id, a description, a
 * default reply, target fields, gold and cash step lists and an on/off flag for each. It is
 * Serializable, and each field type, the float arrays included, is serializable too. Step lists
 * can be set either as arrays or as comma-separated strings, which parseSteps turns into arrays.
 */
package com.torvoza.forum.entity.reward;

import java.io.Serializable;

/**
 * 打赏页的数据（打赏对象、步进值、开关）
 */
public class RewardDataEntity implements Serializable {

    private String faceUrl;

    private String userName;

    private String desc;

    private int toUid;

    private String defaultReply;

    private int targetTid;

    private int targetType;

    private String targetLink;

    private int targetSource;

    /**
     * Both step arrays are stored by reference, so a caller that changes the array it passed in or
     * got back also changes this object.
     */
    private float[] goldStep;

    private float[] cashStep;

    private boolean openGold;

    private boolean openCash;

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    public int getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(int targetTid) {
        this.targetTid = targetTid;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public int getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(int targetSource) {
        this.targetSource = targetSource;
    }

    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    public boolean isOpenGold() {
        return openGold;
    }

    public void setOpenGold(boolean openGold) {
        this.openGold = openGold;
    }

    public boolean isOpenCash() {
        return openCash;
    }

    public void setOpenCash(boolean openCash) {
        this.openCash = openCash;
    }

    /**
     * 步进值写成 "1,5,10" 时
     */
    public void setGoldStep(String goldStep) {
        // Replaces any earlier array entirely. A bare null literal is ambiguous between this
        // overload and the float[] one, so it needs a cast.
        this.goldStep = parseSteps(goldStep);
    }

    public void setCashStep(String cashStep) {
        this.cashStep = parseSteps(cashStep);
    }

    private static float[] parseSteps(String steps) {
        // Null, empty or blank input gives a zero-length array, not null, so callers can loop over
        // the result without a null check.
        if (steps == null || steps.trim().length() == 0) {
            return new float[0];
        }
        // String.split drops trailing empty parts, so "2,5," gives two values. An empty part
        // elsewhere, as in "2,,5", reaches parseFloat and throws NumberFormatException.
        String[] parts = steps.split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Spaces around each part are trimmed first, so " 2 , 0.5" gives {2.0, 0.5}.
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

}
