/*
 * Forwards every analytics event and data result to the tracker from TrackerProvider, and turns
 * some "view" events into page events. For a view, the event key is compared with strings read
 * from the app's resources. A match logs a category and action pair through the analytics
 * controller. Events of any other type are only forwarded.
 */
package com.welvelia.android.selfcare.data.controller

import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import analytics.PageEvent
import app.resources.ResourceIds
import app.config5.AppConfig
import tracking.EventTracker
import monitoring.TrackerProvider
import analytics.AnalyticsEvent
import org.slf4j.LoggerFactory

class EventReporter(
    private val applicationSettings: AppConfig,
    private val dataControllerProvider: ControllerRegistry
) : EventTracker {

    companion object {
        private val LOG = LoggerFactory.getLogger(EventReporter::class.java)
    }

    /**
     * Wraps the pair in a PageEvent and logs it through the controller taken from the registry.
     */
    private fun trackEvent(category: String, action: String) {
        dataControllerProvider.analyticsController().log(PageEvent(category, action))
    }

    override fun onDataResult(report: AnalyticsEvent, dataResult: DataResult) {
        TrackerProvider.getTracker().onDataResult(report, dataResult)
    }

    override fun onEvent(event: Event) {
        TrackerProvider.getTracker().onEvent(event)

        when (event.type) {
            "view" -> {
                // The resource strings are read again on every event, so the match follows the
                // current resources.
                if (event.key == applicationSettings.context.getString(ResourceIds.viewKeyRescue)) {
                    // Rescue views log a page event only for the values PHONE_NUMBER and EMAIL;
                    // any other value logs nothing.
                    if (event.value == "PHONE_NUMBER") {
                        trackEvent("Telephone", "Secours")
                    } else if (event.value == "EMAIL") {
                        trackEvent("Email", "Secours")
                    }
                } else if (event.key == applicationSettings.context.getString(ResourceIds.viewKeyOtpHome)) {
                    trackEvent("Accueil", "Otp")
                } else if (event.key == applicationSettings.context.getString(ResourceIds.viewKeyOtpMedia)) {
                    trackEvent("Media", "Otp")
                } else if (event.key == applicationSettings.context.getString(ResourceIds.viewKeyLoginIdentifier)) {
                    trackEvent("Identifiant", "MotDePasse")
                } else if (event.key == applicationSettings.context.getString(ResourceIds.viewKeyPassword)) {
                    trackEvent("MotDePasse", "MotDePasse")
                }
            }
        }
    }
}
