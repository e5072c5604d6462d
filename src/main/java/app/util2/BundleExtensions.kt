package app.util2

import android.os.Bundle
import analytics.AnalyticsEvent

/**
 * Every entry of the bundle is passed to addToKvStore as a string; see toStringMap.
 */
fun AnalyticsEvent.putAllStats(stats: Bundle): AnalyticsEvent =
    apply {
        stats.toStringMap().forEach { (key, value) ->
            addToKvStore(key, value)
        }
    }
