/*
 * Reports the device's thermal level and power saving state for Unity's current activity. The
 * platform thermal status is turned into a four-step scale from 0 to 3.
 */
package com.sydatec.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.unity3d.player.UnityPlayer;

class ThermalStateInfo {

    private static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Below Android Q, or for a status that no case matches, the result stays 0, while SEVERE and
     * every hotter status collapse into 3. getActivity() must not return null, because its result
     * is used without a check. For example, THERMAL_STATUS_EMERGENCY gives 3.
     */
    public static int getThermalState() {
        int state = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            if (null != powerManager) {
                int thermalStatus = powerManager.getCurrentThermalStatus();
                switch (thermalStatus) {
                    case PowerManager.THERMAL_STATUS_NONE ://ProcessInfo.ThermalState.nominal
                    {
                        state = 0;
                        break;
                    }
                    case PowerManager.THERMAL_STATUS_LIGHT ://ProcessInfo.ThermalState.fair
                    {
                        state = 1;
                        break;
                    }
                    case PowerManager.THERMAL_STATUS_MODERATE: //ProcessInfo.ThermalState.serious
                    {
                        state = 2;
                        break;
                    }
                    case PowerManager.THERMAL_STATUS_SEVERE://ProcessInfo.ThermalState.critical
                    case PowerManager.THERMAL_STATUS_CRITICAL:
                    case PowerManager.THERMAL_STATUS_EMERGENCY:
                    case PowerManager.THERMAL_STATUS_SHUTDOWN:
                        state = 3;
                        break;
                }
            }
        }
        return state;
    }

    /**
     * Returns false when no PowerManager is available, and like getThermalState it needs a current
     * activity to be set.
     */
    public static boolean isPowerSaveMode() {
        boolean ret = false;
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            ret = powerManager.isPowerSaveMode();
        }
        return ret;
    }


}
