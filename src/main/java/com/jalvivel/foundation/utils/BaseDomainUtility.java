package com.jalvivel.foundation.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The domains and switches the SDK's init gets from the server, kept as one JSON object in the
 * foundation's preferences under "domain_json_str".
 */
public class BaseDomainUtility {
    private static final BaseDomainUtility instance = new BaseDomainUtility();

    public static BaseDomainUtility getInstance() {
        return instance;
    }

    /** The stored object; an empty one when nothing (or no valid JSON) is stored */
    public JSONObject getDomainJsonStr(Context context) {
        try {
            return new JSONObject(SpUtil.getStringValue(context, "domain_json_str", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The Referer that the WeChat H5 payment page must be loaded with */
    public String getWechatH5PayReferer(Context context) {
        return getDomainJsonStr(context).optString("wechatH5PayReferer");
    }
}
