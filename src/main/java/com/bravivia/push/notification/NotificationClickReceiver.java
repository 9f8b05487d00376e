package com.bravivia.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravivia.push.PushHelper;

/**
 * Gets the tap on a local notification (NotificationImpl) and reports it as a click of the
 * message, under the notification's action as the push type.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushHelper.getInstance().notificationClickEvent(intent.getAction(), intent.getStringExtra("messageId"));
    }
}
