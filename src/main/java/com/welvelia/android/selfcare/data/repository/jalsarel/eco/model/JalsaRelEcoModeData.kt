/*
 * Internal eco-mode state holding the power mode, whether scheduling is on and the schedule list,
 * as a serializable UpdatableData subclass.
 */
package com.welvelia.android.selfcare.data.repository.jalsarel.eco.model

import app.account.UpdatableData
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelEcoModeData(
    val powerModeStatus: JalsaRelPowerModeStatus,
    val powerModeScheduleEnable: Boolean,
    val powerModeSchedules: List<JalsaRelEcoModeSchedule>,
): UpdatableData()
