/*
 * Carries every field of a reward request raised by a click in a web page: the target post and
 * author, the recipient, display texts, and the gold and silicon amount steps and switches. Only
 * the implicit no-arg constructor exists, so each field keeps its default (null or 0) until a
 * setter fills it. The getters at the end expose description, goldSk, siliconSk, useGold and
 * useSilicon as getDesc, getGoldStep, getCashStep, getOpenGold and getOpenCash, the getter names
 * RewardLocalEvent also has, so code written against those names can read either class.
 */
package com.torvoza.forum.event.reward;

/**
 * 网页点击打赏事件
 */
public class RewardClickEvent {
    private String tag;
    private String subject;
    private String content;
    private String contentUrl;
    private int tid;
    private String description;
    /**
     * Stored by reference: the setter keeps the caller's array and the getters return that same
     * array, so a change made on either side shows on the other.
     */
    private float[] siliconSk;
    private float[] goldSk;
    private int attachment;
    private String postId;
    /**
     * getOpenCash reads this field as well as getUseSilicon, so both report the same value.
     */
    private int useSilicon;
    private int siliconCount;
    private int useGold;
    private String authorId;
    private int toUid;
    private String faceUrl;
    private String userName;
    private String defaultReply;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float[] getSiliconSk() {
        return siliconSk;
    }

    public void setSiliconSk(float[] siliconSk) {
        this.siliconSk = siliconSk;
    }

    public float[] getGoldSk() {
        return goldSk;
    }

    public void setGoldSk(float[] goldSk) {
        this.goldSk = goldSk;
    }

    public int getAttachment() {
        return attachment;
    }

    public void setAttachment(int attachment) {
        this.attachment = attachment;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getUseSilicon() {
        return useSilicon;
    }

    public void setUseSilicon(int useSilicon) {
        this.useSilicon = useSilicon;
    }

    public int getSiliconCount() {
        return siliconCount;
    }

    public void setSiliconCount(int siliconCount) {
        this.siliconCount = siliconCount;
    }

    public int getUseGold() {
        return useGold;
    }

    public void setUseGold(int useGold) {
        this.useGold = useGold;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    /**
     * Each alias below returns an existing field without conversion; for example, getCashStep
     * returns the siliconSk array, not goldSk.
     */
    public String getDesc() {
        return description;
    }

    public float[] getGoldStep() {
        return goldSk;
    }

    public float[] getCashStep() {
        return siliconSk;
    }

    public int getOpenGold() {
        return useGold;
    }

    public int getOpenCash() {
        return useSilicon;
    }
}
