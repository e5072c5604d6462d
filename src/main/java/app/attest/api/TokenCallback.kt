package app.attest.api

import analytics.AnalyticsEvent
import com.dalrera.android.services.common.api.data.DataResult
import okhttp3.OkHttpClient
import poll.repository.EventTracker

/**
 * What the attestation service takes from its host: where its events go, the HTTP client to
 * start from (null for a default one), and who hears the outcome of each attestation call.
 */
interface TokenCallback {

    fun getEventReporter(): EventTracker

    val client: OkHttpClient?

    val listener: ResultListener

    fun interface ResultListener {
        fun onResult(report: AnalyticsEvent, dataResult: DataResult<*, *>)
    }
}
