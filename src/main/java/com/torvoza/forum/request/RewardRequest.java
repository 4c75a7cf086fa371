/*
 * Sends a reward: sendReward puts its eight arguments under same-named keys and posts them to the
 * reward endpoint, expecting a RewardResultEntity.
 */
package com.torvoza.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.base.BaseApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.reward.RewardResultEntity;

/**
 * 接口请求：打赏
 */
public class RewardRequest<T> extends BaseApi<T> {

    /**
     * gold is a float, so fractional amounts carry float precision. link and reply are Strings and
     * are put even when null.
     */
    public void sendReward(int mode, int tid, int type, String link, int source, int touid, float gold, String reply, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        params.put("mode", mode);
        params.put("tid", tid);
        params.put("type", type);
        params.put("link", link);
        params.put("source", source);
        params.put("touid", touid);
        params.put("gold", gold);
        params.put("reply", reply);
        request(AppConstants.URL_REWARD_SEND, params, callback.defaultType(RewardResultEntity.class));
    }
}
