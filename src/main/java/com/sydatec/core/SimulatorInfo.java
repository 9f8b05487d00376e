/*
 * Returns CheckSimulator's report for Unity's current activity, or an empty string when no
 * activity is set.
 */
package com.sydatec.core;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

class SimulatorInfo {
    private  static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public static String getSimulatorInfo(){
        Activity activity = getActivity();
        if(activity==null){
            return "";
        }

        return CheckSimulator.getSimulatorInfo(activity);
    }
}
