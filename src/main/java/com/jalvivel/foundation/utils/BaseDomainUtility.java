package com.jalvivel.foundation.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The domains and switches the SDK's init gets from the server, kept as one JSON object in the
 * foundation's preferences under "domain_json_str". Each getter reads its key from that object;
 * an empty value means the server has configured none, and the caller takes its own default.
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

    public String getWechatH5PayReferer(Context context) {
        return getDomainJsonStr(context).optString("wechatH5PayReferer");
    }

    public String getPushServicesDomain(Context context) {
        return getDomainJsonStr(context).optString("pushServicesDomain");
    }

    public String getRealShowGrid(Context context) {
        return getDomainJsonStr(context).optString("realShowGrid");
    }

    public String getRealLocalCheck(Context context) {
        return getDomainJsonStr(context).optString("realLocalCheck");
    }

    public String getReportErrorIdentity(Context context) {
        return getDomainJsonStr(context).optString("reportErrorIdentity");
    }

    public String getShowAntiAlert(Context context) {
        return getDomainJsonStr(context).optString("showAntiAlert");
    }

    public String getFAQVersion(Context context) {
        return getDomainJsonStr(context).optString("faqVersion");
    }

    public String getFAQDomain(Context context) {
        return getDomainJsonStr(context).optString("faqDomain");
    }

    public String getCustomeServiceDomain(Context context) {
        return getDomainJsonStr(context).optString("customeServiceDomain");
    }

    public String getHotQuestionType(Context context) {
        return getDomainJsonStr(context).optString("hotQuestionType");
    }

    public String getQueryRoleUrlMainland(Context context) {
        return getDomainJsonStr(context).optString("queryRoleUrlMainland");
    }

    public String getHwyAppUrl(Context context) {
        return getDomainJsonStr(context).optString("hwyAppUrl");
    }

    public String getAccountAndPasswordRule(Context context) {
        return getDomainJsonStr(context).optString("accountAndPasswordRule");
    }

    public String getServiceSDKDomain(Context context) {
        return getDomainJsonStr(context).optString("serviceSDKDomain");
    }
}
