/*
 * Keeps the device's accounts as one ordered JSON object under a single SharedPreferences key,
 * mapping each uid to passport JSON text. Each write reads the whole list, changes it in memory
 * and writes all of it back. The order of the entries is the only ranking, and every method goes
 * through getAccounts and putAccounts.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.jalvivel.foundation.bean.PassPort;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The accounts kept on this device in SharedPreferences: uid to passport JSON, the latest first.
 */
public final class AccountUtil {
    static final String SP_NAME = "bjmgf_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private AccountUtil() {
    }

    /** uid to passport JSON, in their order, the latest first */
    public static LinkedHashMap<String, String> getAccounts(Context context) {
        String text = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ACCOUNTS, "");
        LinkedHashMap<String, String> accounts = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(text)) {
            // OrderedField keeps the stored key order when parsing; without it the latest-first
            // ranking would be lost on the first read.
            JSONObject object = JSONObject.parseObject(text, Feature.OrderedField);
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                accounts.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return accounts;
    }

    private static void putAccounts(Context context, Map<String, String> accounts) {
        // The true argument makes the object ordered, so the map's order is the order that gets
        // written.
        JSONObject object = new JSONObject(true);
        object.putAll(accounts);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ACCOUNTS, object.toJSONString()).apply();
    }

    /** Keeps the account first in the list */
    public static void saveAccount(Context context, String uid, String passPortJson) {
        // The new account goes in first, then putIfAbsent copies the old ones behind it and skips
        // this uid's old entry: with b, a stored, saving a gives a, b.
        LinkedHashMap<String, String> accounts = new LinkedHashMap<>();
        accounts.put(uid, passPortJson);
        for (Map.Entry<String, String> entry : getAccounts(context).entrySet()) {
            accounts.putIfAbsent(entry.getKey(), entry.getValue());
        }
        putAccounts(context, accounts);
    }

    /** Keeps exactly these accounts, in their order */
    public static void saveAccounts(Context context, Map<String, String> accounts) {
        putAccounts(context, accounts);
    }

    public static void remove(Context context, String uid) {
        LinkedHashMap<String, String> accounts = getAccounts(context);
        accounts.remove(uid);
        putAccounts(context, accounts);
    }

    public static PassPort getPassportByUid(Context context, String uid) {
        String json = getAccounts(context).get(uid);
        return json == null ? null : JSONObject.parseObject(json, PassPort.class);
    }
}
