/*
 * Lists the power modes a schedule can apply, serialized through PowerModeEntries, and classifies
 * each mode as eco or not.
 */
package com.welvelia.android.selfcare.data.repository.jalsarel.eco.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.jalsarel.PowerModeEntries

@Serializable(with = PowerModeEntries::class)
enum class JalsaRelPowerModeStatus {
    @SerialName("Default") Default,
    @SerialName("EcoMode") EcoMode,
    @SerialName("WifiOff") WifiOff,
    @SerialName("DeepStandby") DeepStandby;

    /**
     * Only Default means eco mode is off. The exhaustive when makes any new constant require an
     * explicit choice.
     */
    fun isEcoModeEnabled(): Boolean {
        return when (this) {
            Default -> false
            EcoMode, WifiOff, DeepStandby -> true
        }
    }
}
