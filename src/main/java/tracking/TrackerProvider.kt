package tracking

import app.core.CoreDataServiceInjector
import poll.repository.EventTracker

/**
 * Hands out the app's global event tracker: the event data service of the core services (it
 * stores the events for upload). The core services must be initialized first.
 */
object TrackerProvider {

    @JvmStatic
    fun get(): EventTracker = CoreDataServiceInjector.requireInstance().remoteDataService
}
