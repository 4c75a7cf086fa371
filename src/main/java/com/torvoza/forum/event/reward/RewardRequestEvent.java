/*
 * Carries the parameters of a reward dialog opened inside a web page: the recipient, face url,
 * description, user name, default reply, the two amount steps and the open switches for gold and
 * cash. Only the implicit constructor exists, so every field starts at null or 0.
 */
package com.torvoza.forum.event.reward;

/**
 * 网页里打开打赏
 */
public class RewardRequestEvent {
    private int toUid;
    private String faceUrl;
    private String desc;
    private String userName;
    /**
     * Unlike the float[] steps in RewardLocalEvent and RewardClickEvent, both step lists are kept
     * here as raw Strings, and this class does not parse them.
     */
    private String goldStep;
    private String cashStep;
    private String defaultReply;
    private int openGold;
    private int openCash;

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

    public String getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(String goldStep) {
        this.goldStep = goldStep;
    }

    public String getCashStep() {
        return cashStep;
    }

    public void setCashStep(String cashStep) {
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
}
