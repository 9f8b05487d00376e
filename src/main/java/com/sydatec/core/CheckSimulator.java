package com.sydatec.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.File;

import org.json.JSONObject;

/**
 * Looks for the marks an emulator leaves: build values of the emulator images, the files of the
 * emulator's pipes and drivers, and a missing light sensor.
 */
public class CheckSimulator {
    private static final String[] EMULATOR_FILES = {
            "/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"
    };

    /**
     * The marks found, as a JSON object of what was found where ({"Hardware":"ranchu",
     * "File":"/dev/qemu_pipe"}), or "" when the device shows none.
     */
    public static String getSimulatorInfo(Activity activity) {
        JSONObject marks = new JSONObject();
        try {
            putIf(marks, "Fingerprint", Build.FINGERPRINT, Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator"));
            putIf(marks, "Model", Build.MODEL, Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for"));
            putIf(marks, "Manufacturer", Build.MANUFACTURER, Build.MANUFACTURER.contains("Genymotion"));
            putIf(marks, "Hardware", Build.HARDWARE, Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu") || Build.HARDWARE.contains("vbox86"));
            putIf(marks, "Product", Build.PRODUCT, Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("vbox86p"));
            for (String path : EMULATOR_FILES) {
                if (new File(path).exists()) {
                    marks.put("File", path);
                    break;
                }
            }
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            putIf(marks, "LightSensor", "none", sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marks.length() == 0 ? "" : marks.toString();
    }

    private static void putIf(JSONObject marks, String name, String value, boolean found) throws Exception {
        if (found) marks.put(name, value);
    }
}
