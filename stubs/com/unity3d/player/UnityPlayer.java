/*
 * Stand-in for the Unity engine's player: holds the game's activity and prints each message the
 * SDK sends to the game, as the game's GameObject would receive it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("game <- " + gameObject + "." + method + ": " + message);
    }
}
