/*
 * Contract for reading the push notification status as JSON and switching it on or off, with a
 * callback.
 */
package com.dratetor.router.protocol.function;

import android.content.Context;

import com.dratetor.router.listener.NotificationChangeCallback;

import com.alibaba.fastjson.JSONObject;

/** The SDK's push switch */
public interface PushProtocol {
    JSONObject loadNotificationStatus();

    void changeNotificationStatus(Context context, boolean switchStatus, NotificationChangeCallback callback);
}
