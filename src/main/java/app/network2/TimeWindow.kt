/*
 * A labelled span of time with start, end and an expiry flag.
 */
package app.network2

interface TimeWindow {
    val startTime: Long

    val label: String

    val endTime: Long

    val isExpired: Boolean
}
