package com.dalrera.android.services.alerting.ui

import alerting.AlertingServices
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dalrera.android.services.alerting.ip.AlertData
import com.dalrera.android.services.alerting.ui.activity.AlertDialogActivity
import com.dalrera.android.services.alerting.ui.activity.AlertWebViewActivity
import extras.putAlertExtras
import org.slf4j.LoggerFactory

/**
 * The alerting SDK's alert handler, as the router, the alert commands and the app's handler that
 * extends it use it. An alert to display
 * shows as a dialog ([AlertDialogActivity]) when asked, else as a notification whose tap opens the
 * alert's link in the app (a web-view alert's page in [AlertWebViewActivity]); a technical or
 * external alert shows nothing here.
 */
open class AlertHandlerUi(val context: Context) {

    /** An alert command: the alert goes through the router as a received push would. */
    fun onAlert(data: AlertData) {
        AlertingServices.getInstance().router.handlePushAlert(data)
    }

    /** A tap on an alert's notification or button ([source] its label, [action] its link). */
    fun onAlertCallback(source: String?, action: String?, data: AlertData) {
        AlertingServices.getInstance().router.onNotificationClicked(source, action, data)
    }

    fun onUnknownCommand() {
        logger.warn("Unknown alert command")
    }

    /** Told of each tap before the router follows it. */
    open fun notifyAlertCallback(action: String?, url: String?, alertData: AlertData) {
        logger.debug("Alert {} tapped: {} {}", alertData.id, action, url)
    }

    /** Opens [action] (a path on the alert's link) in the app; false when nothing takes it. */
    open fun handleActionAsDeepLink(alertData: AlertData, action: String?): Boolean {
        if (action == null) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(alertData.buildLocalActionUri(action)))
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** An alert of another push version: this handler leaves it to the app. */
    open fun handleExternalAlert(alertData: AlertData) {
        logger.debug("External alert {}", alertData.id)
    }

    /** An alert shown now as a dialog when [display], else posted as a notification. */
    open fun handleNotificationAlertDisplay(alertData: AlertData, display: Boolean) {
        if (display) {
            val intent = Intent(context, AlertDialogActivity::class.java)
                .putAlertExtras(alertData, null, null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return
        }
        // A web-view alert's tap opens its page in the alert web view; any other opens the app on its link.
        val open = if (alertData.type == AlertData.TYPE_WEBVIEW && alertData.webviewUri != null) {
            Intent(context, AlertWebViewActivity::class.java).putAlertExtras(alertData, alertData.uri, alertData.campaignStat)
        } else (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
            .setData(alertData.uri?.let { Uri.parse(it) })
            .putAlertExtras(alertData, alertData.uri, alertData.campaignStat)
        val tap = PendingIntent.getActivity(context, notificationId(alertData), open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context,
            AlertingServices.getInstance().getAdapter().resolveNotificationChannelId(alertData))
            .setSmallIcon(AlertingIcons.alertingIcon)
            .setContentTitle(alertData.notificationTitle ?: getNotificationTitle())
            .setContentText(alertData.message)
            .setSubText(alertData.notificationSubtitle)
            .setVisibility(alertData.notificationVisibility)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(notificationId(alertData), notification)
        } catch (e: SecurityException) {
            // The notifications permission was refused: the alert is not shown.
            logger.warn("Alert not shown", e)
        }
    }

    /** A technical alert carries nothing to show. */
    open fun handleTechnicalAlert(alertData: AlertData) {
        logger.debug("Technical alert {}", alertData.id)
    }

    open fun getNotificationTitle(): String = context.getString(AlertingStrings.notificationTitle)

    companion object {
        private val logger = LoggerFactory.getLogger(AlertHandlerUi::class.java)

        /** One notification per alert id. */
        @JvmStatic
        fun notificationId(alertData: AlertData): Int = (alertData.id ?: "").hashCode()
    }
}
