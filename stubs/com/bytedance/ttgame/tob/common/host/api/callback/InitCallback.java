/*
 * Stand-in for ByteDance's GBCommonSDK: hears how the SDK's start ended.
 */
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int errorCode, String message);
}
