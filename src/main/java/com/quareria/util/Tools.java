package com.quareria.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import com.jalvivel.foundation.utils.Utility;

public final class Tools {
    private Tools() {
    }

    /**
     * Whether refusing the policy ends the game: a review build (an sdkVersion starting with "sh",
     * or meta-data "is_banshu" of "1", as SplashComponent tells them) or an OPPO channel.
     */
    public static boolean isBanshuOrOppoExitLogic(Context context, String sdkVersion, String channel) {
        Object banshu = Utility.getAppMetaData(context, "is_banshu");
        return (sdkVersion != null && sdkVersion.startsWith("sh"))
                || (banshu != null && "1".equals(banshu.toString()))
                || (channel != null && channel.toLowerCase().contains("oppo"));
    }

    /** Hands the policy texts shown on to the foundation SDK; no part of this build reads them, so they are logged */
    public static void sendDataToFoundation(JSONObject policy) {
        Logger.d("policy to foundation", String.valueOf(policy));
    }
}
