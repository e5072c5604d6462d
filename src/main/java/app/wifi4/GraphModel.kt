/*
 * Chart slot: enabled flag, power mode, and start and end times.
 */
package app.wifi4

import power.PowerMode
import java.time.LocalTime

data class GraphModel(
    val enabled: Boolean,
    val mode: PowerMode,
    val start: LocalTime,
    val end: LocalTime
)
