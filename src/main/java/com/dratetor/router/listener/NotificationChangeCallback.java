package com.dratetor.router.listener;

/** The outcome of switching the SDK's push on or off */
public interface NotificationChangeCallback {
    void changeResult(boolean notificationStatus);
}
