/* Stand-in for the Alipay SDK (com.alipay.sdk, not served by any registry; no payment service here): a payment
 * always answers unpaid (resultStatus "4000", payment failed). Only a test may set another answer, through
 * setResultForTest. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** 测试用：设置下一次支付的结果，null恢复为未支付 */
    public static synchronized void setResultForTest(Map<String, String> result) {
        testResult = result;
    }

    /**
     * Ignores both arguments, unlike the Alipay SDK, which pays orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (testResult != null) {
                Map<String, String> result = new HashMap<>(testResult);
                testResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
