package com.iflytek.elpmobile.framework.utils.Pay;

import java.util.Map;

/**
 * The map Alipay's payV2 returns; parse reads its resultStatus ("9000" paid, "6001" cancelled,
 * else failed).
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
