/*
 * Renders chat messages from the SDK as system notifications, with subclasses choosing the channel
 * id and the tap action. show registers the channel and posts one notification under the fixed id
 * 99, so a newer message replaces the previous one. It then records a display event tagged with
 * the identity. cancelNotification removes that same id, and buildDeepLinkUri gives subclasses a
 * chat URI that carries the identity.
 */
package app.chat2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.resources.R
import app.resources.ServiceLocator
import com.dalrera.android.services.common.api.data.Event
import com.mitanix.dimelosdk.main.MessengerCore

abstract class ChatNotificationHelper(
        private val injector: ServiceLocator,
        private val identity: String?
) : MessengerCore.NotificationRenderer {
    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(ChatNotificationHelper::class.java)

        /**
         * Cancel chat notification
         * @param context Context
         */
        fun cancelNotification(context: Context) {
            // Lives in the companion so screens can clear the notification without a helper
            // instance.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Uses the same id 99 that show() posts with, so this removes the chat notification.
            notificationManager.cancel(99)
        }
    }

    protected abstract val channelId: String

    protected abstract fun createContentIntent(context: Context, message: String?): PendingIntent

    /**
     * Registers channelId under a fixed display name. It runs before every post, so the channel
     * exists before the builder targets it.
     */
    private fun createNotificationChannel(context: Context) {
        // A notification channel is needed to display the notification
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
                channelId,
                context.getString(R.string.identifier_demochat),
                NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
    }

    private fun getNotificationIcon(): Int {
        return R.drawable.ic_notification
    }

    private fun getTickerText(context: Context): String? {
        return context.getString(R.string.chat_demochat_logo_alt)
    }

    protected fun buildDeepLinkUri(): Uri {
        val builder = Uri.parse("redetmoi://alert/assistance/chat").buildUpon()
        if (!TextUtils.isEmpty(identity)) {
            builder.appendQueryParameter("_identity", identity)
        }
        return builder.build()
    }

    protected fun getContentTitle(context: Context): String? {
        return context.getString(R.string.chat_demochat_title)
    }

    override fun show(context: Context, message: String) {

        // Before creating the notification we should create and register the channel
        // If the channel already exists, it is not recreated (channel user settings are kept)
        createNotificationChannel(context)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Auto-cancel removes the notification once tapped. The tap intent comes from the
        // subclass, which receives the message text.
        val builder = NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setContentText(message)
                .setContentTitle(getContentTitle(context))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(createContentIntent(context, message))
                .setTicker(getTickerText(context))
        // Reusing id 99 replaces any chat notification still shown instead of stacking a new one.
        notificationManager.notify(99, builder.build())
        // Track notification
        injector.getStatManager().applyTo(
                Event.newBuilder()
                        .type("notif_rc")
                        .key("notif_rc_displayed")
                        .addToKvStore("idAsc", identity)
        )
    }
}
