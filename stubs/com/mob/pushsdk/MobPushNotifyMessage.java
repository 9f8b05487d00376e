/*
 * Stand-in for Mob's notification message (MobPush is not served): the channel that delivered it
 * (0 Mob's own, 1 and 2 vendor channels) and its id. Serializable, as the SDK puts it in the
 * launch intent's "msg" extra.
 */
package com.mob.pushsdk;

import java.io.Serializable;

public class MobPushNotifyMessage implements Serializable {
    private final int channel;
    private final String messageId;

    public MobPushNotifyMessage(int channel, String messageId) {
        this.channel = channel;
        this.messageId = messageId;
    }

    public int getChannel() {
        return channel;
    }

    public String getMessageId() {
        return messageId;
    }
}
