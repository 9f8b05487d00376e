/*
 * On the first call, records the total and available bytes of the data directory's filesystem
 * under "Data". When external storage is mounted, it also records the external directory under
 * "External". The object is cached and returned on later calls.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.os.Environment;
import android.os.StatFs;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;

import java.io.File;

import org.json.JSONObject;

/**
 * Total and available bytes of the data partition and of the external storage, built once and
 * cached.
 */
public class StorageInfo {
    private static JSONObject sStorageInfoObj;

    public static JSONObject getStorageInfos() {
        if (sStorageInfoObj != null) return sStorageInfoObj;
        sStorageInfoObj = new JSONObject();
        putVolume("Data", Environment.getDataDirectory());
        // Without mounted external storage, the "External" key is absent rather than zero.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            putVolume("External", Environment.getExternalStorageDirectory());
        }
        return sStorageInfoObj;
    }

    private static void putVolume(String name, File path) {
        // A failing volume is reported and left out, and the other volume is still recorded.
        try {
            StatFs statFs = new StatFs(path.getPath());
            JSONObject volume = new JSONObject();
            volume.put("Path", path.getPath());
            volume.put("TotalSize", statFs.getTotalBytes());
            volume.put("AvailSize", statFs.getAvailableBytes());
            sStorageInfoObj.put(name, volume);
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
    }
}
