/*
 * Stores one JSON text in SharedPreferences and answers lookups into it by key. Every getter
 * parses the stored text again on each call, so the next lookup sees a new saveDomainJson with no
 * cache to clear. A missing or unparsable text behaves as an empty object.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The account SDK's domain configuration: the client configuration that the JS UI downloads
 * (getAppCollection) is kept here, and its values are read by key.
 */
public class BaseDomainUtility {
    private static final BaseDomainUtility instance = new BaseDomainUtility();
    private static final String SP_NAME = "bjmgf_domain";
    private static final String KEY_DOMAIN_JSON = "domainJson";

    public static BaseDomainUtility getInstance() {
        return instance;
    }

    public void saveDomainJson(Context context, String json) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a read right after this sees the new text.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_DOMAIN_JSON, json).apply();
    }

    public JSONObject getDomainJsonStr(Context context) {
        String text = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_DOMAIN_JSON, "");
        try {
            // Empty or malformed text gives an empty object rather than an exception, so the
            // lookups fall back to their defaults.
            return TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private String value(Context context, String key) {
        // A null context or a missing key both give an empty string, never null; for a key holding
        // 12, optString returns "12".
        return context == null ? "" : getDomainJsonStr(context).optString(key, "");
    }

    /**
     * Each getter below reads one key of the stored object through value.
     */
    public String getWechatH5PayReferer(Context context) { return value(context, "wechatH5PayReferer"); }
    public String getRealShowGrid(Context context) { return value(context, "realShowGrid"); }
    public String getRealLocalCheck(Context context) { return value(context, "realLocalCheck"); }
    public String getReportErrorIdentity(Context context) { return value(context, "reportErrorIdentity"); }
    public String getShowAntiAlert(Context context) { return value(context, "showAntiAlert"); }
    public String getFAQVersion(Context context) { return value(context, "faqVersion"); }
    public String getFAQDomain(Context context) { return value(context, "faqDomain"); }
    public String getCustomeServiceDomain(Context context) { return value(context, "customeServiceDomain"); }
    public String getHotQuestionType(Context context) { return value(context, "hotQuestionType"); }
    public String getQueryRoleUrlMainland(Context context) { return value(context, "queryRoleUrlMainland"); }
    public String getHwyAppUrl(Context context) { return value(context, "hwyAppUrl"); }
    public String getAccountAndPasswordRule(Context context) { return value(context, "accountAndPasswordRule"); }
    public String getServiceSDKDomain(Context context) { return value(context, "serviceSDKDomain"); }
    public String getPushServicesDomain(Context context) { return value(context, "pushServicesDomain"); }
}
