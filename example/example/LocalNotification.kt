package example

import android.content.Context
import com.bravivia.push.notification.NotificationClickReceiver
import com.bravivia.push.notification.NotificationImpl

/**
 * The push library's caller of a local notification (the SDK itself posts none): a plain one, or
 * one with a big picture downloaded from pictureUrl. A tap goes to NotificationClickReceiver with
 * the push type as its action.
 */
object LocalNotification {
    fun show(context: Context, title: String, message: String, messageId: String, pictureUrl: String) {
        val notification = NotificationImpl.Builder(context).setTitle(title).setMessgae(message).setMessageId(messageId)
            .setSmallIcon(NotificationImpl.NotificationUtil.getIcon(context)).build()
        if (pictureUrl.isEmpty()) notification.notificationForNormal(NotificationClickReceiver::class.java, "MOB")
        else notification.notificationForBigImage(pictureUrl, NotificationClickReceiver::class.java, "MOB")
    }
}
