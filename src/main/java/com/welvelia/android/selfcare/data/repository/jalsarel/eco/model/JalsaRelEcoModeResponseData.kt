/*
 * Decodes the eco-mode web response with every field nullable, then converts it to
 * JalsaRelEcoModeData, checking all three fields first and converting each schedule entry through
 * its own toInternalModel.
 */
package com.welvelia.android.selfcare.data.repository.jalsarel.eco.model

import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelEcoModeResponseData(
    @SerialName("mode")
    val mode: JalsaRelPowerModeStatus?,
    @SerialName("scheduleEnable")
    val scheduleEnable: Boolean?,
    @SerialName("schedules")
    val schedules: List<JalsaRelEcoModeScheduleData>?
) {
    // Fails when any field is missing from the response.
    @Throws(WebServiceException::class)
    fun toInternalModel(): JalsaRelEcoModeData {
        if (mode == null || scheduleEnable == null || schedules == null) {
            // The exception carries this object's toString, so the values actually received are
            // kept alongside the failure.
            throw WebServiceException(6, this.toString())
        }
        // After the null check, smart casts let the nullable vals pass as non-null; an empty
        // schedules list is accepted and maps to an empty list.
        return JalsaRelEcoModeData(
            powerModeStatus = mode,
            powerModeScheduleEnable = scheduleEnable,
            powerModeSchedules = schedules.map { it.toInternalModel() },
        )
    }
}
