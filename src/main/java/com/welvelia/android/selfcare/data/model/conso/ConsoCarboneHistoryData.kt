/*
 * Holds a deserialized msisdn, numContrat and history list, the last read from JSON key
 * historique; each field may be null.
 */
package com.welvelia.android.selfcare.data.model.conso

import app.account.UpdatableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConsoCarboneHistoryData(
    val msisdn: String?,
    val numContrat: String?,
    @SerialName("historique") val history: List<ConsoCarboneHistoryDataValue>?
) : UpdatableData()
