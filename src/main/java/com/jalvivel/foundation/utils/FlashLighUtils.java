package com.jalvivel.foundation.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * The torch of the device's first camera with a flash: whether there is one, whether it is on,
 * and switching it.
 */
public class FlashLighUtils {
    /** The torch's state, shared by every user of the one device torch */
    private static boolean enabled;

    private final CameraManager cameraManager;

    public FlashLighUtils(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The id of the first camera with a flash, null when there is none */
    private String flashCameraId() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isAvailable() {
        return flashCameraId() != null;
    }

    public boolean isEnabled() {
        return enabled && isAvailable();
    }

    public void setFlashlight(boolean on) {
        String id = flashCameraId();
        if (id == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(id, on);
            enabled = on;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
