/*
 * Holds an eco-mode schedule as read from web service JSON, with every field nullable, and
 * converts it into the internal JalsaRelEcoModeSchedule model. The conversion succeeds only when
 * all six fields are present. Otherwise it throws a WebServiceException built with code 6 and this
 * object's string form. Day entries are turned into java.time days after UNKNOWN entries are
 * dropped.
 */
package com.welvelia.android.selfcare.data.repository.jalsarel.eco.model

import com.welvelia.android.selfcare.webservice.WebServiceException
import java.time.DayOfWeek
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelEcoModeScheduleData(
    @SerialName("id")
    val id: String?,
    @SerialName("enable")
    val enable: Boolean?,
    @SerialName("daysOfWeek")
    val daysOfWeek: List<JalsaRelDayOfWeekData>?,
    @SerialName("startTime")
    val startTime: String?,
    @SerialName("endTime")
    val endTime: String?,
    @SerialName("mode")
    val mode: JalsaRelPowerModeStatus?
) {

    @Throws(WebServiceException::class)
    fun toInternalModel(): JalsaRelEcoModeSchedule {
        // All-or-nothing check: if even one field is null, such as a missing mode, nothing is
        // converted and the exception carries the whole toString() dump for diagnosis.
        if (id != null && enable != null && daysOfWeek != null && startTime != null && endTime != null && mode != null) {
            return JalsaRelEcoModeSchedule(
                id = id,
                enable = enable,
                daysOfWeek = daysOfWeek.filter { it != JalsaRelDayOfWeekData.UNKNOWN }
                    .map {
                        // UNKNOWN entries are already filtered out. Any entry not matched by the
                        // branches above becomes SUNDAY.
                        when (it) {
                            JalsaRelDayOfWeekData.MONDAY -> DayOfWeek.MONDAY
                            JalsaRelDayOfWeekData.TUESDAY -> DayOfWeek.TUESDAY
                            JalsaRelDayOfWeekData.WEDNESDAY -> DayOfWeek.WEDNESDAY
                            JalsaRelDayOfWeekData.THURSDAY -> DayOfWeek.THURSDAY
                            JalsaRelDayOfWeekData.FRIDAY -> DayOfWeek.FRIDAY
                            JalsaRelDayOfWeekData.SATURDAY -> DayOfWeek.SATURDAY
                            else -> DayOfWeek.SUNDAY
                        }
                    },
                startTime = startTime,
                // The end time may carry a "+1" next-day marker, which is stripped
                endTime = endTime.replace("+1", ""),
                powerMode = mode
            )
        } else throw WebServiceException(6, toString())
    }
}
