package poll.repository

import analytics.AnalyticsEvent
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event

/**
 * Takes the app's tracking events (the event data service stores them for upload). Callers use
 * several names for recording one event or one web-service call's result; the aliases below
 * forward to [onEvent] and [onReportResult].
 */
interface EventTracker {

    /** Records one event. */
    fun onEvent(event: Event)

    /** Records the outcome of one web-service call described by [report]. */
    fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>)

    fun track(event: Event) = onEvent(event)

    fun addEvent(event: Event) = onEvent(event)

    fun reportEvent(event: Event) = onEvent(event)

    fun reportWsCall(report: AnalyticsEvent, dataResult: DataResult<*, *>) = onReportResult(report, dataResult)

    fun track(report: AnalyticsEvent, dataResult: DataResult<*, *>) = onReportResult(report, dataResult)
}
