package com.quareria;

import com.alibaba.fastjson.JSONArray;

/** The answer to a policy dialog: 0 agreed (with the policy's entries), 1 refused, 2 nothing to show */
public interface OpenPolicyListener {
    void result(int callbackType, JSONArray backGameArray);
}
