/*
 * On the first call, builds a JSON object that maps each codec name in MediaCodecList.ALL_CODECS
 * to whether it encodes and to its MIME types. Every later call returns that same object.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every media codec of the device under its name: encoder or decoder and the MIME types it
 * handles. Built once and cached.
 */
public class DeviceMediaCodecInfo {
    private static JSONObject sSupportInfo;

    public static JSONObject getSupportInfo() {
        if (sSupportInfo != null) return sSupportInfo;
        // The cache is set before it is filled, so a failure partway leaves a partial result that
        // later calls return as it is.
        sSupportInfo = new JSONObject();
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                JSONObject codec = new JSONObject();
                codec.put("isEncoder", info.isEncoder());
                codec.put("Types", new JSONArray(info.getSupportedTypes()));
                // A codec whose name repeats overwrites the earlier entry.
                sSupportInfo.put(info.getName(), codec);
            }
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION, e);
        }
        return sSupportInfo;
    }
}
