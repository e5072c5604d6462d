package poll.repository

import analytics.AnalyticsEvent
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event

/**
 * Takes the app's tracking events (the event data service stores them for upload).
 */
interface EventTracker {

    /** Records one event. */
    fun onEvent(event: Event)

    /** Records the outcome of one web-service call described by [report]. */
    fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>)
}
