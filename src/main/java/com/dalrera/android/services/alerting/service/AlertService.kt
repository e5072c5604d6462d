package com.dalrera.android.services.alerting.service

import alerting.AlertingServices
import android.content.Intent
import com.dalrera.android.services.alerting.ip.AlertData
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import extras.EXTRA_ALERT
import push.PushProvider

/**
 * The alerting SDK's push service. The push provider hands it each push, which the app's push router turns into an alert, and
 * each new token, which the router hands to the services SDK; [getAlertData] reads back the alert
 * an intent carries.
 */
class AlertService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val router = AlertingServices.getInstance().router
        router.messaging.convertRemoteMessage(message)?.let { router.onRemoteMessage(it) }
    }

    override fun onNewToken(token: String) {
        AlertingServices.getInstance().router.forwardToken(PushProvider.FIREBASE, token)
    }

    companion object {
        /** The alert [intent] carries, or null when it carries none. */
        @JvmStatic
        fun getAlertData(intent: Intent?): AlertData? = intent?.getBundleExtra(EXTRA_ALERT)?.let { AlertData(it) }
    }
}
