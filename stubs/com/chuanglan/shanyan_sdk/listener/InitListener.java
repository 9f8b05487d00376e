/*
 * Stand-in for the Chuanglan one-key login SDK's callback (see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.listener;

/** The answer of init: 1022 when the SDK is ready */
public interface InitListener {
    void onResult(int code, String result);
}
