package app.appointment.state

import app.navigation2.BaseViewModel
import app.resources.SelfcareApplication

/**
 * BaseViewModel abstraction that uses a timestamp to conditionally reload its data.
 *
 * @param application the SelfcareApplication instance
 */
abstract class TimestampedViewModel<T>(
    application: SelfcareApplication
) : BaseViewModel<T>(application, ComposeScreenData(data = Unit)) {

    private var lastUpdate = -1L

    /**
     * Update last update time for the view model for the provided timestamp,
     * reloading the data when it changes.
     *
     * @param newUpdate new timestamp. If null, this instead uses the current system
     * time.
     */
    fun updateLastUpdate(newUpdate: Long?) {
        val existingUpdate = lastUpdate
        // A differing timestamp reloads. A null one reloads only if nothing has loaded yet,
        // because -1 marks that state.
        if ((newUpdate == null || existingUpdate != newUpdate) &&
            (newUpdate != null || existingUpdate == -1L)) {
            // Loading comes before the stored time changes, so a call that throws leaves the old
            // value.
            loadData(false)
            lastUpdate = newUpdate ?: System.currentTimeMillis()
        }
    }
}
