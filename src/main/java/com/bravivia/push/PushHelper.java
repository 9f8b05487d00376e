package com.bravivia.push;

import android.content.Context;

import com.bravivia.push.result.RegisterResult;
import com.bravivia.push.task.PushCollectEvent;
import com.bravivia.push.task.impl.DeleteBindTokenTask;
import com.bravivia.push.task.impl.PushTokenBindTask;
import com.bravivia.push.util.PushLog;
import com.bravivia.push.util.PushReportUtil;
import com.bravivia.push.util.PushTools;

/**
 * The push library's entry: binds a push token to the device on the push server, unbinds it, and
 * reports arrivals, clicks and the notification switch through the config's RegisterCallback.
 */
public class PushHelper {
    /** eb of an arrival report; a click is "1" */
    private static final String EB_ARRIVED = "0";

    private static final PushHelper instance = new PushHelper();

    private final PushCollectEvent event = new PushCollectEvent();
    private Context context;
    private RegisterConfig config;
    /** The push type last registered, whose token removePushToken unbinds */
    private String type;

    public static PushHelper getInstance() {
        return instance;
    }

    public void init(Context context, RegisterConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public RegisterConfig getConfig() {
        return config;
    }

    /**
     * 0 when the system lets the app show notifications, else 1, and the switch is reported
     */
    public int checkNotificationPermission(String type) {
        if (PushTools.notificationEnabled(context)) {
            return 0;
        }
        event.notificationEnabled(type);
        return 1;
    }

    /**
     * Hands the token to the integrator (old flow), then binds it to this device on the push server
     */
    public void registerToken(String token, String type, RegisterResult listener) {
        this.type = type;
        PushTokenBindTask task = new PushTokenBindTask(context, event, type);
        task.send(token, "1", listener);
        task.send(token, listener);
    }

    /**
     * Unbinds the device and forgets the bound token, so that a later registration binds again
     */
    public void removePushToken() {
        new DeleteBindTokenTask(context, event, type).delete();
        PushReportUtil.getInstance().clearLocalPushMessage(context, type);
    }

    public void onNotifyMessageReceive(String type, String messageId) {
        event.sendClickEvent(type, EB_ARRIVED, messageId);
    }

    /**
     * A tap reaches the SDK twice (the push callback and the launch intent): it counts once in 5 s
     */
    public void notificationClickEvent(String type, String messageId) {
        if (PushReportUtil.getInstance().clickEventDelay(context)) {
            event.sendClickEvent(type, messageId);
        } else {
            PushLog.d("Click already reported:" + messageId);
        }
    }
}
