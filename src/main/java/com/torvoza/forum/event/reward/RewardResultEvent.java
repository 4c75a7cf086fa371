/*
 * Carries the outcome of a reward: its status and reward type codes, a message, the amount, an int
 * cashInfo, a content text and the reply entry from the post details. Several extra getters read
 * the same fields under other names. Reading any of them never changes state, and setting a field
 * updates every alias that reads it.
 */
package com.torvoza.forum.event.reward;

import com.torvoza.forum.entity.pai.PaiDetailsEntity;

/**
 * 打赏结果：status 1 成功，2 失败；rewardType 4 金币，3 现金
 */
public class RewardResultEvent {
    private int targetType;
    private int status;
    private String message;
    private int rewardType;
    /**
     * A nested entity type from the post details model, stored as given, so readers get the very
     * object the setter received.
     */
    private PaiDetailsEntity.DataEntity.RepliesEntity reply;
    private float amount;
    private int cashInfo;
    private String content;

    public int getTargetType() {
        return targetType;
    }

    public int getState() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * getResultType and getResult both return status, the same value as getStatus.
     */
    public int getResultType() {
        return status;
    }

    public int getResult() {
        return status;
    }

    public int getType() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRewardType() {
        return rewardType;
    }

    /**
     * An alias of getRewardType.
     */
    public int getPayType() {
        return rewardType;
    }

    public int getStage() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public PaiDetailsEntity.DataEntity.RepliesEntity getReply() {
        return reply;
    }

    /**
     * getRewardInfo and getResultData both return the reply object held in the field.
     */
    public PaiDetailsEntity.DataEntity.RepliesEntity getRewardInfo() {
        return reply;
    }

    public PaiDetailsEntity.DataEntity.RepliesEntity getResultData() {
        return reply;
    }

    public void setReply(PaiDetailsEntity.DataEntity.RepliesEntity reply) {
        this.reply = reply;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getCashInfo() {
        return cashInfo;
    }

    public int getOrderId() {
        return cashInfo;
    }

    public int getRewardId() {
        return cashInfo;
    }

    public void setCashInfo(int cashInfo) {
        this.cashInfo = cashInfo;
    }

    public String getContent() {
        return content;
    }

    /**
     * getNote and getDesc both return the content string.
     */
    public String getNote() {
        return content;
    }

    public String getDesc() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
