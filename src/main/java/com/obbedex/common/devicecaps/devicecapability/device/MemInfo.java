/*
 * Parses /proc/meminfo once into a JSON object mapping each field name to its raw value text,
 * units included, and returns that cached object afterwards. A read error is reported and keeps
 * whatever was parsed up to that point.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * The memory lines of /proc/meminfo ("MemTotal:  8000000 kB" gives MemTotal: "8000000 kB"), built
 * once and cached.
 */
public class MemInfo {
    private static final String PATH_MEMINFO = "/proc/meminfo";
    private static JSONObject sMemInfoObj;

    public static JSONObject getMemInfos() {
        if (sMemInfoObj != null) return sMemInfoObj;
        sMemInfoObj = new JSONObject();
        try (BufferedReader reader = new BufferedReader(new FileReader(PATH_MEMINFO), 8192)) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Skips lines that have no colon or start with one.
                if (colon > 0) {
                    // Trimming drops the padding after the colon; a repeated name keeps its last
                    // value.
                    sMemInfoObj.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return sMemInfoObj;
    }
}
