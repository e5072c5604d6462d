/*
 * Customizes how alerts reaching AlertHandlerUi are handled. External alerts are passed to the
 * optional listener after the default handling. Browser-opening actions are reported as handled
 * deep links. Notification-display alerts update the message count and the per-identity badge, and
 * a notification is shown only when the alert has a message. An alert whose URI path is "/_stop"
 * ends the process with exit code 2, for both notification-display and technical alerts.
 * finishMatchingActivity asks the line-selection controller to resolve the deep link and closes
 * the resumed activity when that succeeds.
 */
package alert

import accounts.PagerUrls
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import app.alerting2.AlertRouter
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.dalrera.android.services.alerting.ip.AlertData
import com.dalrera.android.services.alerting.ui.AlertHandlerUi
import org.slf4j.LoggerFactory

/**
 * Handles alerts.
 */
class SelfcareAlertHandler(
    private val app: SelfcareApplication,
    private val listener: AlertListener?
) : AlertHandlerUi(app) {

    private fun buildIdentityUri(alertData: AlertData): String {
        // A null URI becomes an empty string, so parsing never receives null. The "_identity"
        // query value is then used as the key for the badge in the extended users cache.
        val uri = Uri.parse(alertData.uri ?: "")
        return PagerUrls.getQueryParameterValue(uri, "_identity")
    }

    /**
     * Lets the deep link controller handle the URI of [the alert][alertData] and, when it was handled,
     * finishes the current activity if it is resumed.
     *
     * @param alertData the alert notification that was received.
     * @return whether the deep link was handled.
     */
    private fun finishMatchingActivity(alertData: AlertData): Boolean {
        val uri = if (alertData.uri == null) null else Uri.parse(alertData.uri)
        // A null result from resolveDeepLink counts as not handled.
        val activityCanBeStarted = app.controller.lineSelectionController
            .resolveDeepLink(uri, false, false) ?: false
        val activity = app.currentActivity
        // Only a resumed activity is finished, so a paused or stopped one is left open even when
        // the deep link resolves.
        if (null != activity && activityCanBeStarted && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            activity.finish()
        }
        return activityCanBeStarted
    }

    override fun handleActionAsDeepLink(alertData: AlertData, action: String?): Boolean {
        // Browser actions return true without calling super, so the base class never handles them
        // as deep links; a null action or any other action falls back to the default.
        return if (null != action
            && AlertRouter.AlertAction.parse(action) is AlertRouter.AlertAction.OpenBrowserAction
        ) {
            true
        } else super.handleActionAsDeepLink(alertData, action)
    }

    override fun handleExternalAlert(alertData: AlertData) {
        super.handleExternalAlert(alertData)
        if (null != listener) {
            listener.onAlert(alertData)
        }
    }

    override fun handleNotificationAlertDisplay(alertData: AlertData, display: Boolean) {
        // The stop check runs first, so a stop alert exits before any activity or cache is
        // touched.
        exitOnStopAlert(alertData)
        val activityFinished = finishMatchingActivity(alertData)
        val newBadge = alertData.badge
        // A negative badge skips both cache updates, while zero still updates them.
        if (0 <= newBadge) {
            // When the deep link was handled, the message count and the session reset are skipped,
            // but the per-identity badge is still set.
            if (!activityFinished) {
                app.controller.messagerieController.messagerieCache.count = newBadge
                app.onSessionReset()
            }
            val identityUri = buildIdentityUri(alertData)
            app.controller.extendedUsersController.extendedUsersCache
                .setUserValueAsync(identityUri, newBadge)
        }
        // Alerts with a null or empty message update state without showing a notification.
        if (!TextUtils.isEmpty(alertData.message)) {
            super.handleNotificationAlertDisplay(alertData, display)
        }
    }

    override fun handleTechnicalAlert(alertData: AlertData) {
        super.handleTechnicalAlert(alertData)
        exitOnStopAlert(alertData)
    }

    private fun exitOnStopAlert(alertData: AlertData) {
        val uri = if (alertData.uri == null) null else Uri.parse(alertData.uri)
        if (null != uri && "/_stop" == uri.path) {
            System.exit(2)
            // Reached only if System.exit returns, which keeps the call from falling through into
            // normal handling.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }
    }

    override fun getNotificationTitle(): String {
        return app.getString(ResourceIds.alertNotificationTitle)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SelfcareAlertHandler::class.java)
    }
}
