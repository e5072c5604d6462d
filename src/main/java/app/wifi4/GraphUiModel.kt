/*
 * Chart state: reference time, six axis labels four hours apart, and slots per weekday.
 */
package app.wifi4

import java.time.DayOfWeek
import java.time.LocalDateTime

data class GraphUiModel(
    val now: LocalDateTime = LocalDateTime.now(),
    val label: List<String> = listOf("0h", "4h", "8h", "12h", "16h", "20h"),
    val data: Map<DayOfWeek, List<GraphModel>> = emptyMap()

)
