/*
 * Receives MobPush callbacks and forwards notification arrival and click events, labelled by
 * delivery channel, to the PushHelper singleton. Custom messages and the tag and alias callbacks
 * are accepted and ignored.
 */
package com.dratetor.react.component

import android.content.Context
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.bravivia.push.PushHelper
import com.bravivia.push.util.PushLog

class MobPushReceiverListener: MobPushReceiver {

    /**
     *  onNotifyMessageReceive 消息到达时回调
     */
    override fun onNotifyMessageReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage) {
        // The numeric channel is turned into a short label before logging and forwarding, together
        // with the message id.
        val type = channelType(mobPushNotifyMessage.channel)
        PushLog.d("消息到达：$type")
        PushHelper.getInstance().onNotifyMessageReceive(type, mobPushNotifyMessage.messageId)
    }

    /**
     * onNotifyMessageOpenedReceive 消息点击时回调
     */
    override fun onNotifyMessageOpenedReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage) {
        val type = channelType(mobPushNotifyMessage.channel)
        PushLog.d("点击事件：$type")
        // Clicks go to a different PushHelper entry point than arrivals, with the same label and
        // message id.
        PushHelper.getInstance().notificationClickEvent(type, mobPushNotifyMessage.messageId)
    }

    /**
     * onCustomMessageReceive 自定义消息到达时回调
     */
    override fun onCustomMessageReceive(context: Context, mobPushCustomMessage: MobPushCustomMessage) {
    }

    /**
     * onTagsCallback 添加标签
     */
    override fun onTagsCallback(context: Context, strings: Array<out String>, operation: Int, errorCode: Int) {
    }

    /**
     *
     * onAliasCallback 添加别名
     */
    override fun onAliasCallback(context: Context, alias: String, operation: Int, errorCode: Int) {
    }

    companion object {

        private const val CHANNEL_MOB = 0
        private const val CHANNEL_H = 1
        private const val CHANNEL_M = 2

        /**
         * Maps 0, 1 and 2 to "MOB", "H" and "M". Any other code, e.g. 7, falls through to "O", so
         * an unknown channel still yields a label.
         */
        fun channelType(code: Int): String {
            return when (code) {
                CHANNEL_MOB -> {
                    "MOB"
                }
                CHANNEL_H -> {
                    "H"
                }
                CHANNEL_M -> {
                    "M"
                }
                else -> {
                    "O"
                }
            }
        }

    }

}
