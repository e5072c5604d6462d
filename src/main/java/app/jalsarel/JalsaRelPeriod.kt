/*
 * Holds one time slice of an eco-mode schedule on a single day, with its power mode and enabled
 * flag.
 */
package app.jalsarel

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import java.time.LocalTime

data class JalsaRelPeriod(
        val enable: Boolean,
        val startTime: LocalTime,
        val endTime: LocalTime,
        val powerMode: JalsaRelPowerModeStatus
)
