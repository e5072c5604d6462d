package poll.repository

import com.dalrera.android.services.common.api.data.Event

/**
 * Takes the app's tracking events (the event data service stores them for upload). Callers use
 * several names for recording one event; the aliases below forward to [onEvent].
 */
interface EventTracker {

    /** Records one event. */
    fun onEvent(event: Event)

    fun track(event: Event) = onEvent(event)

    fun addEvent(event: Event) = onEvent(event)

    fun reportEvent(event: Event) = onEvent(event)
}
