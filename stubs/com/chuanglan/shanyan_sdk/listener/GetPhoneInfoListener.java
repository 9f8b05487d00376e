/*
 * Stand-in for the Chuanglan one-key login SDK's callback (see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.listener;

/** The answer of getPhoneInfo: 1022 with the masked number, the operator and its terms */
public interface GetPhoneInfoListener {
    void onResult(int code, String result);
}
