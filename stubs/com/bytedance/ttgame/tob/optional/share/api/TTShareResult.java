/*
 * Stand-in for ByteDance's share service: how a share ended (errorCode 0 is success).
 */
package com.bytedance.ttgame.tob.optional.share.api;

public class TTShareResult {
    public final int errorCode;
    public final String errorMsg;

    public TTShareResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
