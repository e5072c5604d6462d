/*
 * Wraps the carbon history read from the historiqueCarbone JSON key, which may be null.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConsoCarboneHistoryResponseData(
    @SerialName("historiqueCarbone")
    val history: ConsoCarboneHistoryData?,
)
