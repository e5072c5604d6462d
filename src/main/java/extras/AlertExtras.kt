package extras

import android.content.Intent
import com.dalrera.android.services.alerting.ip.AlertData

/** Where an intent carries its alert (read back by AlertService.getAlertData) and its tap's label and link. */
const val EXTRA_ALERT = "com.dalrera.services.alerting.ALERT_DATA"
const val EXTRA_CALLBACK_SOURCE = "com.dalrera.services.alerting.ALERT_CALLBACK.source"
const val EXTRA_CALLBACK_ACTION = "com.dalrera.services.alerting.ALERT_CALLBACK.action"

/** Puts [alertData], the link [data] and the [label] of the tap that led here in the intent's extras. */
fun Intent.putAlertExtras(alertData: AlertData, data: String?, label: String?): Intent =
    putExtra(EXTRA_ALERT, alertData.toBundle(null))
        .putExtra(EXTRA_CALLBACK_ACTION, data)
        .putExtra(EXTRA_CALLBACK_SOURCE, label)
