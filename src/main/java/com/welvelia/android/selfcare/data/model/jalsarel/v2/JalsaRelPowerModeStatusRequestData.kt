package com.welvelia.android.selfcare.data.model.jalsarel.v2

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encodes to one mode field whose value form follows JalsaRelPowerModeStatus.
 */
@Serializable
data class JalsaRelPowerModeStatusRequestData(@SerialName("mode") val mode: JalsaRelPowerModeStatus)
