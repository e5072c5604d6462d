/*
 * Holds one carbon consumption history entry decoded from JSON: two optional labels, its values
 * and an optional start date.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys valeurs and dateDebutConso fill values and date, and values is non-null.
 */
@Serializable
data class ConsoCarboneHistoryDataValue(
    val libelle: String?,
    val libelleSansValeurs: String?,
    @SerialName("valeurs")
    val values: List<Valeur>,
    @SerialName("dateDebutConso")
    val date: String?,
)
