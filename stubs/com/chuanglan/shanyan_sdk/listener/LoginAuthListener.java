/*
 * Stand-in for the Chuanglan one-key login SDK's callback (see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.listener;

/** The answer of loginAuth: 1000 with the token */
public interface LoginAuthListener {
    void onResult(int code, String result);
}
