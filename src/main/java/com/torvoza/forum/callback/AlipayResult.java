/*
 * Copies three entries of a raw payment result map into private fields that are exposed only
 * through getters.
 */
package com.torvoza.forum.callback;

import java.util.Map;

/**
 * 支付宝支付结果（resultStatus 为 9000 表示成功）
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map, or a missing key, leaves the matching field null. Keys must match exactly, such
     * as "resultStatus" with that casing.
     */
    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
