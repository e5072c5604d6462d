package app.monitor

/**
 * One window of a scenario's scheduling periods as SchedulingTimer walks them: its start and its
 * length, in milliseconds.
 */
internal class ScheduleWindow(val start: Long, val duration: Long) {
    val end: Long
        get() = start + duration
}
