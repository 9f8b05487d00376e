package com.quareria;

import com.alibaba.fastjson.JSONObject;

/** What PolicySplashSDK tells its caller: the policy is done (with the game's policy addresses), then the splash is */
public interface PolicySplashListener {
    void policyResult(JSONObject json);

    void splashResult(boolean status, String errMsg);
}
