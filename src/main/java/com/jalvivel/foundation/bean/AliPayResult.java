/*
 * Reads the resultStatus and result entries from an Alipay answer map. A null map, or a missing
 * key, leaves the matching getter returning null.
 */
package com.jalvivel.foundation.bean;

import java.util.Map;

/**
 * Alipay's answer map read as its status and result.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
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
