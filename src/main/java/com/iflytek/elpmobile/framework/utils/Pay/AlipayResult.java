package com.iflytek.elpmobile.framework.utils.Pay;

import java.util.Map;

/**
 * The map Alipay's payV2 returns: resultStatus ("9000" paid, "6001" cancelled, else failed) and
 * the result text.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
