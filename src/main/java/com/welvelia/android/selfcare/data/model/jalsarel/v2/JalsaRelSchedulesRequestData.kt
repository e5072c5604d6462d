/*
 * Serializable request body for one power-mode schedule, with each property written under the JSON
 * key given in its SerialName.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Days and times are plain strings, and no format or range is checked here.
 */
@Serializable
data class JalsaRelSchedulesRequestData(
    @SerialName("enable")
    val enable: Boolean,
    @SerialName("daysOfWeek")
    val daysOfWeek: List<String>,
    @SerialName("startTime")
    val startTime: String,
    @SerialName("endTime")
    val endTime: String,
    @SerialName("mode")
    val mode: JalsaRelPowerModeStatus
)
