/*
 * Produces two cached JSON objects. One holds the public static fields of Build and Build.VERSION,
 * read by reflection, with VERSION's fields prefixed. The other copies the runtime's System
 * properties. Each is built on its first request and returned unchanged afterwards.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.os.Build;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The device's build properties (the static fields of Build and Build.VERSION) and the runtime's
 * system properties, each built once and cached.
 */
public class SystemPropertyInfo {
    private static JSONObject sProperties;
    private static JSONObject sSystemProperties;

    public static JSONObject getProperties() {
        if (sProperties != null) return sProperties;
        sProperties = new JSONObject();
        putStaticFields(sProperties, Build.class, "");
        // The prefix keeps the two classes apart: Build's names stay plain, while SDK_INT becomes
        // "VERSION.SDK_INT".
        putStaticFields(sProperties, Build.VERSION.class, "VERSION.");
        return sProperties;
    }

    public static JSONObject getSystemProperties() {
        if (sSystemProperties != null) return sSystemProperties;
        sSystemProperties = new JSONObject();
        try {
            Properties properties = System.getProperties();
            for (String name : properties.stringPropertyNames()) {
                sSystemProperties.put(name, properties.getProperty(name));
            }
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return sSystemProperties;
    }

    private static void putStaticFields(JSONObject obj, Class<?> type, String prefix) {
        for (Field field : type.getFields()) {
            // getFields already limits the list to public fields; instance fields are skipped
            // because field.get(null) needs an object for them.
            if (!Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(null);
                // Object arrays are joined, so {"a", "b"} gives "[a, b]"; other values, numbers
                // included, become strings, and null becomes "null".
                obj.put(prefix + field.getName(), value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
            } catch (Exception e) {
                CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
            }
        }
    }
}
