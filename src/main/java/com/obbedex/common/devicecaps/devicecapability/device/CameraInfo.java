/*
 * Builds a cached JSON map from each camera id reported by the camera2 CameraManager to that
 * camera's facing direction, its JPEG output sizes and a string dump of every characteristic it
 * exposes. Arrays become JSONArrays of element strings and other values become their toString
 * text. Errors are reported through CrashReportManager. The result is stored statically, so later
 * calls return it without querying the cameras again.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.CrashReportManager.CrashReport;
import com.obbedex.common.devicecaps.devicecapability.utils.StringUtil;

import java.lang.reflect.Array;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraInfo {
    /**
     * Cached result, assigned before the first camera is read and never cleared.
     */
    private static JSONObject sCameraInfoObj;

    public static JSONObject getCameraInfo(Context context) {
        if (sCameraInfoObj != null) return sCameraInfoObj;

        sCameraInfoObj = new JSONObject();

        CameraManager cameraManager =
                (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // One try covers the whole loop, so an exception from one camera stops the loop; cameras
        // already added stay in the result.
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String cameraId : cameraIds) {
                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(cameraId);
                JSONObject camera = new JSONObject();
                Integer facing = cc.get(CameraCharacteristics.LENS_FACING);
                try {
                    // Maps the three known facing constants to their names; any other value is
                    // recorded as "unknown".
                    if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        camera.put("facing", "LENS_FACING_FRONT");
                    } else if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                        camera.put("facing", "LENS_FACING_BACK");
                    } else if (facing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                        camera.put("facing", "LENS_FACING_EXTERNAL");
                    } else {
                        camera.put("facing", "unknown");
                    }
                } catch (Exception e) {
                    CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION,e);
                }

                StreamConfigurationMap streamConfigMap =
                        cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Only JPEG output sizes are listed; when none are reported for JPEG, the
                // SupportSize key is left out.
                Size[] sizes = streamConfigMap.getOutputSizes(ImageFormat.JPEG);
                if (sizes != null) {
                    JSONArray jSizes = new JSONArray();
                    for (Size size : sizes) {
                        JSONObject jSize = new JSONObject();
                        try {
                            jSize.put("Width", size.getWidth());
                            jSize.put("Height", size.getHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jSizes.put(jSize);
                    }
                    try {
                        camera.put("SupportSize", jSizes);
                    } catch (Exception e) {
                        CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION,e);
                    }
                }

                JSONObject propertyObj = new JSONObject();
                List<CameraCharacteristics.Key<?>> keys = cc.getKeys();
                // Dumps every key the device reports under its formatted key name, so the set of
                // entries varies by device.
                for (final CameraCharacteristics.Key<?> key : keys) {
                    final Object value = cc.get(key);
                    // Arrays are read through java.lang.reflect.Array because characteristic
                    // values include primitive arrays such as int[], which can't be cast to
                    // Object[]. Each element is stored as its toString text, so an int array {0,
                    // 1} becomes ["0", "1"].
                    if (value.getClass().isArray()) {
                        final int length = Array.getLength(value);

                        JSONArray valueJArray = new JSONArray();

                        for (int x = 0; x < length; x++) {
                            valueJArray.put(Array.get(value, x).toString());
                        }
                        try {
                            propertyObj.put(StringUtil.formatStringKey(key.getName()), valueJArray);
                        } catch (Exception e) {
                            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION,e);
                        }
                    } else {
                        try {
                            propertyObj.put(StringUtil.formatStringKey(key.getName()), value.toString());
                        } catch (Exception e) {
                            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION,e);
                        }
                    }
                }
                try {
                    camera.put("Characteristics", propertyObj);
                } catch (Exception e) {
                    CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION,e);
                }
                try {
                    // The camera id string is the key, so ids "0" and "1" give keys "0" and "1".
                    sCameraInfoObj.put(cameraId, camera);
                } catch (Exception e) {
                    CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION,e);
                }
            }
        } catch (Exception e) {
            CrashReportManager.postExceptionInfo(CrashReport.EXCEPTION,e);
        }

        return sCameraInfoObj;
    }
}
