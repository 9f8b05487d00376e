/*
 * Stand-in for Alipay's app-payment SDK (PayTask), a billing service that is not rebuilt here: it
 * takes the order string and answers unpaid, as the Alipay app does when the player backs out.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String getVersion() {
        return "stand-in";
    }

    /** Answers at once, unpaid: resultStatus 6001 (the user cancelled), with no result */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "payV2 " + orderInfo + " from " + activity);
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "not paid");
        result.put("result", "");
        return result;
    }
}
