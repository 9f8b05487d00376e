/*
 * Stand-in for MobPush, Mob's push SDK, which is not served and needs Mob's push service. It
 * keeps the receivers the app adds and, once MobSDK is initialised and the privacy policy granted,
 * one random registration id for this install. A notification that arrives or is tapped is
 * played by the start through deliver, as the push service would hand it to the receivers.
 */
package com.mob.pushsdk;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MobPush {
    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "");

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /** The id is null until MobSDK is initialised and the privacy policy granted */
    public static void getRegistrationId(MobPushCallback<String> callback) {
        callback.onCallback(MobSDK.getContext() != null && MobSDK.isPolicyGranted() ? REGISTRATION_ID : null);
    }

    /** The push service delivers a notification: it arrived, or the player tapped it (opened) */
    public static void deliver(MobPushNotifyMessage message, boolean opened) {
        for (MobPushReceiver receiver : new ArrayList<>(receivers)) {
            if (opened) {
                receiver.onNotifyMessageOpenedReceive(MobSDK.getContext(), message);
            } else {
                receiver.onNotifyMessageReceive(MobSDK.getContext(), message);
            }
        }
    }
}
