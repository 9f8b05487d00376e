/*
 * Stand-in for the Weibo SDK. The Weibo app cannot run here: a post of a registered app is
 * accepted and printed ("weibo <- ..."), as the Weibo app would receive it after the SDK starts it
 * for a result. Its answer comes back as that activity result, which the app hands to
 * doResultIntent: the extra "weiboCode" 0 completes, 1 cancels and 2 fails (with
 * "weiboError"); a result without it is not Weibo's and is left alone.
 */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                this.authInfo = authInfo;
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                if (authInfo == null || activity == null) return;
                System.out.println("weibo <- share app=" + authInfo.appKey + " " + message.describe());
            }

            @Override
            public void doResultIntent(Intent intent, WbShareCallback callback) {
                if (intent == null || !intent.hasExtra("weiboCode")) return;
                switch (intent.getStringExtra("weiboCode")) {
                    case "0":
                        callback.onComplete();
                        break;
                    case "1":
                        callback.onCancel();
                        break;
                    default:
                        callback.onError(new UiError(2, intent.getStringExtra("weiboError"), null));
                }
            }
        };
    }
}
