/*
 * Stand-in for ByteDance's share service: shares to Douyin.
 */
package com.bytedance.ttgame.tob.optional.share.api;

import android.app.Activity;

public interface IShareService {
    void share(Activity activity, TTShareModel model);
}
