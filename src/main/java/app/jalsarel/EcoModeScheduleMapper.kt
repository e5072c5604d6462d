/*
 * Converts eco-mode schedule entries into per-day lists of periods sorted by start time, with a
 * list for every day of the week, possibly empty. An entry whose end is not after its start is
 * treated as crossing midnight and split over two days.
 */
package app.jalsarel

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeSchedule
import java.time.DayOfWeek
import java.time.LocalTime

fun List<JalsaRelEcoModeSchedule>.groupByDay(): Map<DayOfWeek, MutableList<JalsaRelPeriod>> {
    val reducer = mutableMapOf<DayOfWeek, MutableList<JalsaRelPeriod>>()
    // Pre-filling every day lets each add find a list and keeps days without periods as empty
    // lists.
    DayOfWeek.entries.forEach { reducer[it] = mutableListOf() }

    forEach { nextPeriod ->
        val startTime = LocalTime.parse(nextPeriod.startTime)

        val endTime = LocalTime.parse(nextPeriod.endTime)
        nextPeriod.daysOfWeek.forEach { startDay ->
            if (endTime.isAfter(startTime)) {
                reducer[startDay]?.add(JalsaRelPeriod(nextPeriod.enable, startTime, endTime, nextPeriod.powerMode))
            } else {
                // The period runs past midnight: split it over this day and the next one.
                reducer[startDay]?.add(JalsaRelPeriod(nextPeriod.enable, startTime, LocalTime.of(23, 59), nextPeriod.powerMode))
                // plus(1) wraps Sunday to Monday, so 22:00–06:00 on Sunday gives Sunday
                // 22:00–23:59 and Monday 00:00–06:00; equal times such as 08:00–08:00 split the
                // same way.
                reducer[startDay.plus(1)]?.add(JalsaRelPeriod(nextPeriod.enable, LocalTime.of(0, 0), endTime, nextPeriod.powerMode))
            }
        }
    }

    // The in-place sort is stable, so periods with equal starts keep their insertion order.
    reducer.forEach { sortDayPeriods(it.key, it.value) }

    return reducer
}

private fun sortDayPeriods(k: DayOfWeek, v: MutableList<JalsaRelPeriod>) {
    if (v.size > 1) {
        v.sortWith(PeriodStartComparator())
    }
}
