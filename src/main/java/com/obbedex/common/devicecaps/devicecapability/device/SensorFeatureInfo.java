/*
 * Collects descriptions of the device's sensors and of the package manager's system-available
 * features into JSON objects. Each object is built once and kept in a static field for later
 * calls. Each sensor or feature becomes a nested object keyed by its name passed through
 * StringUtil.formatStringKey. Failures while filling an entry go to CrashReportManager instead of
 * being thrown. Once a cache exists, the Context passed on later calls is not used.
 */
package com.obbedex.common.devicecaps.devicecapability.device;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obbedex.common.devicecaps.devicecapability.CrashReportManager;
import com.obbedex.common.devicecaps.devicecapability.utils.StringUtil;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

public class SensorFeatureInfo {
    /**
     * Cached results: the first call stores the object before filling it, and every later call
     * returns that same instance.
     */
    private static JSONObject sSensorListObj;
    private static JSONObject sFeatureListObj;

    public static JSONObject getSensorList(Context context){
        if (null != sSensorListObj) {
            return sSensorListObj;
        }

        JSONObject sensorListObj = new JSONObject();
        // Cached before the loop runs, so later calls return this object even if filling it stops
        // early.
        sSensorListObj = sensorListObj;

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

        Iterator<Sensor> iterator = sensorList.iterator();
        while (iterator.hasNext()) {
            Sensor sensor = iterator.next();

            // Attributes that need API 24 or 26 are added only on devices at that level, so the
            // set of keys differs between devices.
            JSONObject object = new JSONObject();

            // If one getter throws, the keys already put stay, and the partial object is still
            // stored under the sensor's name below.
            try {
                object.put("FifoMaxEventCount", sensor.getFifoMaxEventCount());
                object.put("FifoReservedEventCount", sensor.getFifoReservedEventCount());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    object.put("HighestDirectReportRateLevel", sensor.getHighestDirectReportRateLevel());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    object.put("Id", sensor.getId());
                }

                object.put("MaxDelay", sensor.getMaxDelay());
                object.put("MaximumRange", sensor.getMaximumRange());
                object.put("MinDelay", sensor.getMinDelay());
                object.put("Power", sensor.getPower());

                // Maps the reporting-mode constant to its name; any other value is stored as
                // "unknown".
                if (sensor.getReportingMode() == Sensor.REPORTING_MODE_CONTINUOUS) {
                    object.put("ReportingMode", "REPORTING_MODE_CONTINUOUS");
                } else if (sensor.getReportingMode() == Sensor.REPORTING_MODE_ON_CHANGE) {
                    object.put("ReportingMode", "REPORTING_MODE_ON_CHANGE");
                } else if (sensor.getReportingMode() == Sensor.REPORTING_MODE_ONE_SHOT) {
                    object.put("ReportingMode", "REPORTING_MODE_ONE_SHOT");
                } else if (sensor.getReportingMode() == Sensor.REPORTING_MODE_SPECIAL_TRIGGER) {
                    object.put("ReportingMode", "REPORTING_MODE_SPECIAL_TRIGGER");
                } else {
                    object.put("ReportingMode", "unknown");
                }

                object.put("Resolution", sensor.getResolution());
                object.put("Type", sensor.getType());
                object.put("TypeString", sensor.getStringType());
                object.put("Vendor", sensor.getVendor());
                object.put("Version", sensor.getVersion());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    object.put("isAdditionalInfoSupported", sensor.isAdditionalInfoSupported());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    object.put("isDynamicSensor", sensor.isDynamicSensor());
                }

                object.put("isWakeUpSensor", sensor.isWakeUpSensor());
            } catch (Exception e) {
                CrashReportManager.postExceptionInfo(CrashReportManager.CrashReport.EXCEPTION, e);
            }


            try {
                // JSONObject.put replaces an existing key, so two sensors whose names format to
                // the same key keep only the later one.
                sensorListObj.put(StringUtil.formatStringKey(sensor.getName()), object);
            } catch (Exception e) {
                CrashReportManager.postExceptionInfo(CrashReportManager.CrashReport.EXCEPTION, e);
            }
        }
        return sensorListObj;
    }

    public static JSONObject getFeatureInfo(Context context){
        if (null != sFeatureListObj) {
            return sFeatureListObj;
        }
        JSONObject featureListObj = new JSONObject();
        sFeatureListObj = featureListObj;
        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] features = packageManager.getSystemAvailableFeatures();

        // Entries go in the order getSystemAvailableFeatures returns them; as with sensors, a
        // duplicate formatted name keeps only the last entry.
        for (FeatureInfo info : features) {
            JSONObject object = new JSONObject();
            try {
                object.put("flags", info.flags);
                object.put("reqGlEsVersion", info.reqGlEsVersion);
                object.put("glEsVersion", info.getGlEsVersion());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    object.put("version", info.version);
                }

                object.put("describeContents", info.describeContents());
            } catch (Exception e) {
                CrashReportManager.postExceptionInfo(CrashReportManager.CrashReport.EXCEPTION, e);
            }

            try {
                // Features with a null or empty name are only logged, because there is no key to
                // store them under.
                if(!TextUtils.isEmpty(info.name)) {
                    featureListObj.put(StringUtil.formatStringKey(info.name), object);
                } else {
                    Log.e("SensorFeatureInfo", "getFeatureInfo : " + info.name);
                }
            } catch (Exception e) {
                CrashReportManager.postExceptionInfo(CrashReportManager.CrashReport.EXCEPTION, e);
            }
        }
        return featureListObj ;
    }

}
