package alerting

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.alerting2.AlertRouter
import app.core.CoreDataServiceInjector
import com.dalrera.android.services.alerting.ip.AlertData
import com.dalrera.android.services.alerting.ui.AlertHandlerUi
import com.dalrera.android.services.alerting.ui.AlertingStrings
import com.dalrera.android.services.common.api.data.Event
import poll.repository.EventTracker
import push.PushProvider

/**
 * The alerting SDK's entry.
 * The application sets it up once with its push router, its alert handler and its event tracker;
 * the push service, the alert commands and screens reach the router and the handler through it.
 * Before [init], [getInstance] throws IllegalStateException (which those callers catch).
 */
class AlertingServices private constructor(
    val router: AlertRouter,
    private val adapter: Adapter,
    private val foreground: () -> Boolean
) {

    /** Whether the app is in the foreground: the router then shows an alert as its foreground type. */
    val isForeground: Boolean get() = foreground()

    fun getAdapter(): Adapter = adapter

    fun getAlertHandler(): AlertHandlerUi = adapter.getAlertHandler()

    /**
     * What the router and the alert commands call on the SDK's side: the handler's display calls,
     * the notification channels and switch, the event tracker, and the push token handed on.
     */
    class Adapter(
        private val context: Context,
        private val alertHandler: AlertHandlerUi,
        private val eventTracker: EventTracker
    ) {

        /** The event store an opened app's visit is reported to. */
        val getEventRepository: () -> EventTracker = { eventTracker }

        fun getAlertHandler(): AlertHandlerUi = alertHandler

        fun logEvent(event: Event) = eventTracker.onEvent(event)

        fun isAlertingEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

        /** One channel per kind of alert (system, popup, webview). */
        fun resolveNotificationChannelId(alertData: AlertData): String =
            "alerting_" + (AlertData.buildTypeString(alertData.type) ?: "system")

        fun createNotificationChannel(channelId: String): NotificationChannel? =
            NotificationChannel(channelId, context.getString(AlertingStrings.notificationTitle), NotificationManager.IMPORTANCE_HIGH)

        fun handleTechnicalAlert(alertData: AlertData) = alertHandler.handleTechnicalAlert(alertData)

        fun handleNotificationAlertDisplay(alertData: AlertData, display: Boolean) =
            alertHandler.handleNotificationAlertDisplay(alertData, display)

        fun handleExternalAlert(alertData: AlertData) = alertHandler.handleExternalAlert(alertData)

        fun handleNotificationAlertDeletion(alertData: AlertData) =
            NotificationManagerCompat.from(context).cancel(AlertHandlerUi.notificationId(alertData))

        /** Whether the services SDK took the alert for itself: it takes none, so the router shows it. */
        fun handleSunAlertData(alertData: AlertData): Boolean = false

        /** A push token the provider gave goes to the services SDK's push service, which keeps it for the push info. */
        fun updateToken(provider: PushProvider, token: String) =
            CoreDataServiceInjector.requireInstance().downloadService.refreshToken(provider, token)
    }

    companion object {
        @Volatile
        private var instance: AlertingServices? = null

        @JvmStatic
        fun getInstance(): AlertingServices =
            instance ?: throw IllegalStateException("The alerting SDK is not set up")

        /** Sets the SDK up (the application does, at its start). */
        @JvmStatic
        fun init(router: AlertRouter, alertHandler: AlertHandlerUi, eventTracker: EventTracker, foreground: () -> Boolean): AlertingServices =
            AlertingServices(router, Adapter(alertHandler.context, alertHandler, eventTracker), foreground).also { instance = it }
    }
}
