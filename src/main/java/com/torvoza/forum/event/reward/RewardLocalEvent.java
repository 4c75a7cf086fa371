/*
 * Carries the data for a reward in the local circle opened from a web page: the recipient's uid,
 * face url and name, a description, a default reply, the target tid, the gold and cash amount
 * steps and two open switches. Every field starts at its default and is filled one by one through
 * setters.
 */
package com.torvoza.forum.event.reward;

/**
 * 网页本地圈打赏事件
 */
public class RewardLocalEvent {
    private String tag;
    private int toUid;
    private String faceUrl;
    private String desc;
    private String userName;
    private int tid;
    /**
     * Held as float arrays here, while RewardRequestEvent keeps its steps as Strings, so a caller
     * moving data between the two has to convert it.
     */
    private float[] goldStep;
    private float[] cashStep;
    private String defaultReply;
    /**
     * Kept as an int rather than a boolean; the class puts no limit on its value.
     */
    private int openGold;
    private int openCash;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    public int getOpenGold() {
        return openGold;
    }

    public void setOpenGold(int openGold) {
        this.openGold = openGold;
    }

    public int getOpenCash() {
        return openCash;
    }

    public void setOpenCash(int openCash) {
        this.openCash = openCash;
    }

    /**
     * A second name for getTid; both return the same tid field.
     */
    public int getTargetTid() {
        return tid;
    }
}
