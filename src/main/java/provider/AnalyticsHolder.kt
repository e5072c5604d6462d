package provider

import app.core.CoreDataServiceInjector
import com.dalrera.android.services.common.api.data.Event
import poll.repository.EventTracker

/** Hands out the services SDK's event tracker, which keeps and uploads the app's events. */
object AnalyticsHolder {

    fun tracker(): Tracker = Tracker(CoreDataServiceInjector.requireInstance().databaseStore)

    class Tracker(private val events: EventTracker) {
        fun track(event: Event) = events.onEvent(event)
    }
}
