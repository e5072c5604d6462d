package jalsarel.model

import accounts.DateFormats
import app.account.UpdatableData

/**
 * Represents a list of events that occurred on the network devices.
 */
class EventHistory(rawData: String) : UpdatableData(rawData) {

    /**
     * The events result set when fetched from back-end.
     */
    var events: ArrayList<Household>? = null

    /**
     * Caches the event selected by [getEarliestEvent].
     */
    private var earliestEvent: Household? = null

    /**
     * Gets the event with the most recent date in the [events] list.
     *
     * @return the selected event or null if no events are available.
     */
    fun getEarliestEvent(): Household? {

        // The result is cached once found, so later changes to events are not seen. An empty or
        // null list is not cached and is checked again on the next call.
        if (this.earliestEvent == null) {

            this.events?.let {

                if (it.isEmpty()) {
                    return null
                }
                else if (it.size == 1) {
                    this.earliestEvent = it.first()
                }
                else {
                    // DateComparator puts later dates first, so this picks the most recent event.
                    this.earliestEvent = it.sortedWith(DateComparator()).first()
                }
            }
        }

        return this.earliestEvent
    }

    /**
     * Compares together 2 [Event] instances using their UTC dates,
     * ordering the most recent first.
     */
    class DateComparator : Comparator<Household> {
        override fun compare(o1: Household, o2: Household): Int {

            val format = DateFormats.isoMillisUtcFormat
            // An event without details or a date is parsed from an empty string.
            val thisDate = runCatching { format.parse(o1.details?.lastActivityDate ?: "") }.getOrNull()
            val thatDate = runCatching { format.parse(o2.details?.lastActivityDate ?: "") }.getOrNull()

            // The arguments are swapped so that later dates sort first. compareValues treats null
            // as smaller, so events with unparsed dates sort last.
            return compareValues(thatDate?.time, thisDate?.time)
        }
    }
}
