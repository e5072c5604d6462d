/*
 * Dispatches each queued work intent, by its action, to the alert handler from AlertingServices.
 * The alert and callback actions first read alert data through AlertService.getAlertData and drop
 * the work silently when that yields null. A missing or unrecognised action goes to
 * onUnknownCommand. No exception leaves onHandleWork.
 */
package com.dalrera.android.services.alerting.service

import alerting.AlertingServices
import android.content.Intent
import androidx.core.app.CommonJobIntentService
import com.dalrera.android.services.common.api.data.Event
import org.slf4j.LoggerFactory

/**
 * Base class to receive alerts command from [AlertService]
 */
abstract class AlertServiceBase : CommonJobIntentService() {

    companion object {
        private val TAG = LoggerFactory.getLogger(AlertServiceBase::class.java)
    }

    /**
     * Main method called to handle a command to a service
     * @param intent The Intent to process
     */
    override fun onHandleWork(intent: Intent) {
        // IllegalStateException is dropped without any record; any other Throwable is reported as
        // an error event.
        try {
            if (intent.action != null) {
                when (intent.action) {
                    "com.dalrera.services.alerting.ALERT" -> {
                        // Without alert data the work item ends here and the handler is never
                        // called.
                        val data = AlertService.getAlertData(intent) ?: return
                        AlertingServices.getInstance().getAlertHandler().onAlert(data)
                    }
                    "com.dalrera.services.alerting.ALERT_CALLBACK" -> {
                        val data = AlertService.getAlertData(intent) ?: return
                        // The source and action extras are passed as read, so each is null when
                        // the intent lacks it.
                        AlertingServices.getInstance().getAlertHandler().onAlertCallback(
                            intent.getStringExtra("com.dalrera.services.alerting.ALERT_CALLBACK.source"),
                            intent.getStringExtra("com.dalrera.services.alerting.ALERT_CALLBACK.action"),
                            data
                        )
                    }
                    else -> AlertingServices.getInstance().getAlertHandler().onUnknownCommand()
                }
            } else {
                AlertingServices.getInstance().getAlertHandler().onUnknownCommand()
            }
        } catch (ignore: IllegalStateException) {
            // ignored
        } catch (e: Throwable) {
            // Reporting can itself throw; that second failure is swallowed so nothing escapes
            // onHandleWork.
            try {
                AlertingServices.getInstance().getAdapter().logEvent(
                    Event.newBuilder()
                        .typeError().valueError(3, "-1").addToKvStore(e)
                        .build()
                )
            } catch (ignore: Throwable) {
                // ignored
            }
        }
    }
}
