package com.jalvivel.foundation.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.PassPort;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's accounts as passports.
 */
public final class AccountSharePUtils {
    private AccountSharePUtils() {
    }

    /** The accounts that AccountUtil keeps, the latest first */
    public static List<PassPort> getLocalAccountList(Context context) {
        List<PassPort> list = new ArrayList<>();
        for (String json : AccountUtil.getAccounts(context).values()) {
            list.add(JSONObject.parseObject(json, PassPort.class));
        }
        return list;
    }
}
