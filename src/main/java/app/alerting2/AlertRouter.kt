/*
 * Routes incoming push alerts and notification taps. Received data goes through onRemoteMessage
 * into handlePushAlert, which checks the push version, decides from the channel importance and the
 * adapter's alerting switch whether the alert is allowed, logs a received event and passes allowed
 * alerts to handleAlertByType. A tap goes through onNotificationClicked: the callback is tracked,
 * the URL is parsed into an AlertAction, and routeAction starts the matching activity; the alert
 * is deleted only when the route reports success. Each launched intent passes through
 * prepareIntent, which adds referrer and alert extras. Every adapter call is made through the
 * AlertingServices singleton.
 */
package app.alerting2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import appopen.AppOpenTracker
import com.dalrera.android.services.alerting.ip.AlertData
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Referrer
import app.config5.AppConfig
import extras.putAlertExtras
import com.dalrera.android.services.platform.interfaces.XmsPushDataService
import org.slf4j.LoggerFactory
import push.PushProvider
import services.AlertStrings
import alerting.AlertingServices
import java.util.Locale

class AlertRouter(
    dalreraApplicationSettings: AppConfig
)  {

    companion object {
        private val log = LoggerFactory.getLogger(AlertRouter::class.java)

        /**
         * Builds the push referrer attached to launched intents and to app opens. The type is
         * "sun" when pushVersion is above zero and "unknown" otherwise; the campaign id is passed
         * through unchanged.
         */
        private fun createReferrer(data: AlertData): Referrer.PushReferrer {
            val type = if (data.pushVersion > 0) "sun" else "unknown"
            val id = data.id
            // Ids with the "local_" prefix are not reported
            val pushId = if (id == null || id.startsWith("local_")) null else id
            return Referrer.PushReferrer(type, pushId, data.campaignId)
        }
    }

    /**
     * Taken from the config once, at construction; it is used for strings, system services and
     * starting activities.
     */
    private val context: Context = dalreraApplicationSettings.context

    /**
     * The push service used by registerTokenListener to request a token.
     */
    val messaging: XmsPushDataService = dalreraApplicationSettings.xmsInjector.settings


    // --- Routing ----------------

    sealed class AlertAction {
        data object DeleteAction : AlertAction()
        data class OpenAppAction(val packageName: String, val deepLink: String?) : AlertAction()
        data class OpenBrowserAction(val openUrl: String) : AlertAction()
        data class OpenPlayerAction(val openUrl: String) : AlertAction()
        data class LaunchIntentAction(val launchUri: String) : AlertAction()
        data class UnknownAction(private val launchUrl: String?) : AlertAction()

        companion object {
            private val log = LoggerFactory.getLogger(AlertAction::class.java)

            /**
             * Parser for the AlertAction URL
             */
            fun parse(uri: String): AlertAction {
                // Checks run in a fixed order, so a URL that matches several markers resolves to
                // the first one; delete wins over everything else.
                if (AlertData.uriParameter(uri, "/_delete") != null) {
                    return DeleteAction
                }
                // The captured remainder is treated as a path, with the package in the first
                // segment and an optional deep link in the second. Example: "com.example/home"
                // becomes "/com.example/home", which gives the package "com.example" and the deep
                // link "home". Segments after the second are not used.
                AlertData.uriParameter(uri, "/_openapp/", false)?.let { openAppAction ->
                    val deepLinkPath = "/$openAppAction"
                    val pathUri = Uri.parse(deepLinkPath)
                    if (pathUri.pathSegments.isNotEmpty()) {
                        return OpenAppAction(pathUri.pathSegments[0], if (pathUri.pathSegments.size > 1) pathUri.pathSegments[1] else null)
                    }
                    // An openapp marker with nothing after it yields no segments and is treated as
                    // unknown, so the raw URL is later opened as data.
                    return UnknownAction(uri)
                }
                AlertData.uriParameter(uri, "/_openbrowser/")?.let { openBrowser ->
                    // Only http and https URLs are opened in the browser
                    val openUrl = openBrowser.takeIf { url ->
                        Uri.parse(url).scheme.let { scheme -> scheme != null && (scheme.equals("http", true) || scheme.equals("https", true)) }
                    }
                    // A non-http(s) target does not return here; it falls through to the player,
                    // launch and unknown checks below.
                    if (openUrl != null) {
                        return OpenBrowserAction(openUrl)
                    }
                }
                val openPlayer = AlertData.uriParameter(uri, "/_openplayer/")
                if (openPlayer != null) {
                    return OpenPlayerAction(openPlayer)
                }
                val launchUri = AlertData.uriParameter(uri, "/_launchintent/")
                if (launchUri != null) {
                    return LaunchIntentAction(launchUri)
                }
                return UnknownAction(uri)
            }
        }
    }

    private fun stripQuery(url: String?): String? {
        url ?: return null
        val i = url.indexOf('?')
        if (i >= 0) return url.substring(0, i)
        return url
    }

    /**
     * The adapter may return no channel for a type; in that case nothing is registered and null is
     * returned, which ensureChannelEnabled treats as disabled.
     */
    private fun createChannel(notificationManager: NotificationManager, channelType: String): NotificationChannel? {
        //Create notification channel
        val notificationChannel = AlertingServices.getInstance().getAdapter().createNotificationChannel(channelType)
        if (notificationChannel != null) {
            notificationManager.createNotificationChannel(notificationChannel)
        }
        return notificationChannel
    }

    private fun routeAction(campaignStat: String?, message: AlertData, url: String): Boolean {
        // The result decides whether onNotificationClicked deletes the alert. Every branch that
        // goes through startActivitySafely returns false, so only DeleteAction and a true
        // result from AppOpenTracker.openApp lead to deletion here.
        when (val action = AlertAction.parse(url)) {
            is AlertAction.DeleteAction -> {
                return true
            }
            is AlertAction.OpenAppAction -> {
                return launchOpenApp(action, message)
            }
            is AlertAction.OpenBrowserAction -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action.openUrl))
                return startActivitySafely(intent, message, null, campaignStat)
            }
            is AlertAction.OpenPlayerAction -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action.openUrl))
                return startActivitySafely(intent, message, null, campaignStat)
            }
            is AlertAction.LaunchIntentAction -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action.launchUri))
                return startActivitySafely(intent, message, null, campaignStat)
            }
            else -> {
                // UnknownAction ends up here, so the full URL, not a parsed part of it, is opened
                // as the intent's data.
                return openDataUrl(message, url, campaignStat)
            }
        }
    }

    /**
     * Always logs a display event first, including the type text. Type 0 goes to technical
     * handling; types 1 to 3 are shown as notifications, with the flag true only for type 2. Any
     * other type is logged and otherwise ignored.
     */
    private fun handleAlertByType(alert: AlertData, type: Int) {
        AlertingServices.getInstance().getAdapter().logEvent(
            Event.newBuilder()
                .type(String.format(Locale.US, context.getString(AlertStrings.eventTypeFormat), alert.pushVersion))
                .key(context.getString(AlertStrings.displayEventKey))
                .value(String.format(Locale.US, context.getString(AlertStrings.displayEventValueFormat), alert.campaignStat, AlertData.buildTypeString(type)))
                .build()
        )
        when {
            type == 0 -> {
                AlertingServices.getInstance().getAdapter().handleTechnicalAlert(alert)
            }
            type == 1 ||
                    type == 2 ||
                    type == 3 -> {
                AlertingServices.getInstance().getAdapter().handleNotificationAlertDisplay(alert, type == 2)
            }
        }
    }

    /**
     * Returns false when there is no notification service or no channel can be found or created.
     * Otherwise it returns true unless the user has set the channel to IMPORTANCE_NONE.
     */
    private fun ensureChannelEnabled(messageData: AlertData): Boolean {
        val channelId = AlertingServices.getInstance().getAdapter().resolveNotificationChannelId(messageData)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null) {
            // A missing channel is created on demand, so this check can also register a channel as
            // a side effect.
            var channel = notificationManager.getNotificationChannel(channelId)
            if (channel == null) {
                channel = createChannel(notificationManager, channelId)
            }
            if (channel != null) {
                return channel.importance != NotificationManager.IMPORTANCE_NONE
            }
        }
        return false
    }

    private fun isAlertAllowed(alert: AlertData, type: Int): Boolean {
        return run {
            // Technical alerts are always allowed
            if (type == 0) {
                return@run true
            }
            // Infix `and` does not short-circuit, so the channel check, with its possible channel
            // creation, and the adapter switch are both always evaluated.
            ensureChannelEnabled(alert) and AlertingServices.getInstance().getAdapter().isAlertingEnabled()
        }
    }

    private fun launchOpenApp(action: AlertAction.OpenAppAction, data: AlertData): Boolean {
        // The result of AppOpenTracker.openApp is returned unchanged and becomes the deletion
        // decision in onNotificationClicked.
        return AppOpenTracker.openApp(
            context,
            AlertingServices.getInstance().getAdapter().getEventRepository.invoke(),
            createReferrer(data),
            action.packageName,
            action.deepLink
        )
    }

    private fun openDataUrl(message: AlertData, data: String, label: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply { setData(Uri.parse(data)) }
        // Here the URL is passed as the data argument, unlike the other routes, which pass null.
        return startActivitySafely(intent, message, data, label)
    }

    /**
     * Add missing extras data to intent
     */
    fun prepareIntent(intent: Intent, alertData: AlertData, data: String?, label: String?): Intent {
        // The third and fourth arguments are written as extras by putAlertExtras.
        // startActivitySafely passes its own third and fourth parameters here in that order.
        Referrer.putReferrerExtra(intent, createReferrer(alertData))
        intent.putAlertExtras(alertData, data, label)
        // NEW_TASK is required because the context here is not known to be an Activity, and
        // Android rejects activity starts from other contexts without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun onNotificationClicked(action: String?, url: String?, alertData: AlertData) {
        // The callback is tracked before routing, so it is logged even when routing fails or the
        // alert is not deleted.
        trackAlertCallback(action, url, alertData)
        var success = false

        if (url != null) {
            // The click action is forwarded as the label for the launched intent's extras.
            success = routeAction(action, alertData, url)
        } else {
            // With no URL, the app's own launcher intent is started. This path always counts as
            // success, even if the launch intent is null or no activity starts.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            startActivitySafely(intent, alertData, null, action)
            success = true
        }

        if (success) {
            AlertingServices.getInstance().getAdapter().handleNotificationAlertDeletion(alertData)
        }
    }

    fun handlePushAlert(alertData: AlertData): Boolean {
        when {
            // Versions 0 and below are handed to the external handler, and the method returns
            // false; version 1 is handled here; higher versions log an error and also return
            // false.
            alertData.pushVersion <= 0 -> {
                AlertingServices.getInstance().getAdapter().handleExternalAlert(alertData)

            }
            alertData.pushVersion <= 1 -> {
                // Which alert type applies depends on whether the app is in the foreground when
                // the alert arrives.
                val alertType = if (AlertingServices.getInstance().isForeground) {
                    alertData.foregroundType
                } else {
                    alertData.type
                }

                // Computed before logging, so the received event records whether the alert was
                // allowed, even when the adapter consumes it below.
                val allowed = isAlertAllowed(alertData, alertType)

                AlertingServices.getInstance().getAdapter().logEvent(
                    Event.newBuilder()
                        .type(String.format(Locale.US, context.getString(AlertStrings.eventTypeFormat), alertData.pushVersion))
                        .key(context.getString(AlertStrings.receivedEventKey))
                        .value(String.format(Locale.US, context.getString(AlertStrings.receivedEventValueFormat), alertData.campaignStat))
                        .addToKvStore(context.getString(AlertStrings.allowedKvKey), allowed.toString())
                        .build()
                )

                // A true result from handleSunAlertData means the adapter has handled the data
                // itself, so type handling is skipped. Version 1 returns true either way.
                if (!AlertingServices.getInstance().getAdapter().handleSunAlertData(alertData) && allowed) {
                    handleAlertByType(alertData, alertType)
                }
                return true
            }
            else -> {
                AlertingServices.getInstance().getAdapter()
                    .logEvent(
                        Event.newBuilder()
                            .typeError()
                            .key(context.getString(AlertStrings.versionErrorEventKey))
                            .value(String.format(Locale.US, context.getString(AlertStrings.eventTypeFormat), alertData.pushVersion))
                            .build()
                    )
            }
        }
        return false
    }

    fun onRemoteMessage(remoteMessage: XmsPushDataService.RemoteMessage): Boolean {
        return handlePushAlert(AlertData(remoteMessage))
    }

    /**
     * A null intent is skipped. ActivityNotFoundException is caught so that a target with no
     * matching activity does not crash the caller.
     */
    fun startActivitySafely(intent: Intent?, alertData: AlertData, label: String?, action: String?): Boolean {
        if (intent != null) {
            try {
                context.startActivity(prepareIntent(intent, alertData, label, action))
            } catch (_: ActivityNotFoundException) {
            }
        }
        // The result does not reflect whether an activity was started
        return false
    }

    /**
     * Notifies the registered alert handler and logs the alert callback event.
     * @param action action of the alert
     * @param url URL of the alert action
     * @param alertData AlertData object retrieved with the push notification
     */

    fun trackAlertCallback(action: String?, url: String?, alertData: AlertData) {
        // The alert handler is optional; when none is registered, only the event is logged.
        AlertingServices.getInstance().getAdapter().getAlertHandler()?.notifyAlertCallback(action, url, alertData)
        AlertingServices.getInstance().getAdapter().logEvent(Event.newBuilder()
            .type(String.format(Locale.US, context.getString(AlertStrings.eventTypeFormat), alertData.pushVersion))
            .key(context.getString(AlertStrings.callbackEventKey))
            .value(String.format(Locale.US, context.getString(AlertStrings.callbackEventValueFormat), alertData.campaignStat, action, stripQuery(url)))
            .build())
    }

    fun registerTokenListener() {
        try {
            // The token arrives asynchronously through the listener and is then passed to
            // forwardToken. Exceptions thrown while making the request are swallowed.
            messaging.requestToken(object : XmsPushDataService.SuccessListener {
                override fun onSuccess(tokenType: PushProvider, result: String) {
                    forwardToken(tokenType, result)
                }
            })
        } catch (ignore: Exception) { }
    }

    /**
     * Exceptions from the adapter's token update are swallowed, so a failed update is neither
     * reported nor retried here.
     */
    fun forwardToken(tokenType: PushProvider, token: String) {
        try {
            AlertingServices.getInstance().getAdapter().updateToken(tokenType, token)
        } catch (ignore: Exception) { }
    }


}
