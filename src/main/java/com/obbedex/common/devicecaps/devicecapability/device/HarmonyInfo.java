/*
 * Records an OS brand name and a platform version property, both read by reflection through hidden
 * system classes, and caches the result after the first call. Either value is an empty string when
 * the class, method or property is unavailable.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.app.Activity;
import android.text.TextUtils;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class HarmonyInfo {
    private static JSONObject sHarmonyInfo;

    public static JSONObject getHarmonyInfo(Activity context) {

        if (sHarmonyInfo != null) return sHarmonyInfo;

        sHarmonyInfo = new JSONObject();

        try {
            sHarmonyInfo.put("osBandName", getOSBandName());
            sHarmonyInfo.put("osVersion", getHarmonyOsv());
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);

        }

        return sHarmonyInfo;
    }

    /**
     * Invokes a static getOsBrand method found by reflection; any Throwable, including a missing
     * class, yields an empty string.
     */
    private static String getOSBandName() {
        try {
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Method method = clazz.getMethod("getOsBrand");
            return (String) method.invoke(clazz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getHarmonyOsv() {
        return getProp("hw_sc.build.platform.version", "");
    }

    //获取系统属性
    private static String getProp(String name, String defValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            String value = (String) getMethod.invoke(clazz, name);
            if (TextUtils.isEmpty(value)) {
                value = defValue;
            }
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
            return defValue;
        }
    }


}
