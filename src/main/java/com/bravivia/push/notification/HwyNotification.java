package com.bravivia.push.notification;

/**
 * A local notification; a tap sends a broadcast with the given action to the given receiver.
 */
public interface HwyNotification {
    void notificationForBigImage(int resId, Class receiver, String action);

    void notificationForBigImage(String url, Class receiver, String action);

    void notificationForNormal(Class receiver, String action);
}
