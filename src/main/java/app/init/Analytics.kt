package app.init

import app.core.CoreDataServiceInjector
import poll.repository.EventTracker

/** The services SDK's event tracker, which stores the app's events for upload. */
object Analytics {
    fun tracker(): EventTracker = CoreDataServiceInjector.requireInstance().databaseStore
}
