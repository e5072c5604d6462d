/*
 * Holds one serializable schedule entry: its id, an enabled flag, the weekdays it covers, start
 * and end times kept as strings, and a power mode.
 */
package com.welvelia.android.selfcare.data.repository.jalsarel.eco.model

import java.time.DayOfWeek
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelEcoModeSchedule(
    val id: String,
    val enable: Boolean,
    val daysOfWeek: List<DayOfWeek>,
    val startTime: String,
    val endTime: String,
    val powerMode: JalsaRelPowerModeStatus
) {
    /**
     * Joins every field on one line, for example "a1/ [MONDAY, FRIDAY] - [22:00-06:00] >> <mode>
     * (true)"; the brackets around the days come from the list's own toString.
     */
    override fun toString(): String =
        "$id/ $daysOfWeek - [$startTime-$endTime] >> $powerMode ($enable)"
}
