/*
 * Logs each push event and forwards it unchanged to the register callback held in the PushHelper
 * singleton's config. No state is kept here, so that callback must be configured before any of
 * these methods are called.
 */
package com.bravivia.push.task;

import com.bravivia.push.PushHelper;
import com.bravivia.push.util.PushLog;

public class PushCollectEvent {

    /**
     * Click event with the default eb value "1"
     */
    public void sendClickEvent(String type, String msgId) {
        sendClickEvent(type, "1", msgId);
    }

    /**
     * Both click overloads end here; type, eb and msgId pass through as given.
     */
    public void sendClickEvent(String type, String eb, String msgId) {
        PushLog.i("Push notification click event:" + msgId + ",type:" + type + ",eb:" + eb);
        PushHelper.getInstance().getConfig().getRegisterCallback().collectClickEvent(type,
                eb, msgId);
    }
    public void notificationEnabled(String type) {
        PushLog.i("Update notification permission state:" + type);
        PushHelper.getInstance().getConfig().getRegisterCallback().notificationEnabled(type);
    }
    public void registerFailed(String pushType,String code, String message) {
        PushLog.i(String.format("RegisterFailed:type:%s,code:%s,msg:%s",pushType,code,message));
        PushHelper.getInstance().getConfig().getRegisterCallback().registerFailed(pushType,code,message);
    }
}
