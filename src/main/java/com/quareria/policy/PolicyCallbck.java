package com.quareria.policy;

import com.alibaba.fastjson.JSONObject;

/** Told when the policy step is over, with the addresses the game gets back */
public interface PolicyCallbck {
    void policyResult(JSONObject json);
}
