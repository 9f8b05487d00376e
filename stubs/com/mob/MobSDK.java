/*
 * Stand-in for MobSDK, the base of Mob's push SDK, which is not served. init keeps the app's
 * context; the player's privacy-policy answer is kept, and MobPush hands out a registration id
 * only once the policy is granted.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** callback is Mob's operation callback; no caller passes one */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
