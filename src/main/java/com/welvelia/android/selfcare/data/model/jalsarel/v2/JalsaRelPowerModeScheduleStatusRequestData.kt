/*
 * Request body with a single boolean flag, serialized under the JSON key enabled.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelPowerModeScheduleStatusRequestData(@SerialName("enabled") val enabled: Boolean)
