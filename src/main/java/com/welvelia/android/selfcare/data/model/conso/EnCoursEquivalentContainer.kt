/*
 * Deserializes a titled list of EnCoursEquivalentDetails, reading the title from the JSON key
 * titre.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EnCoursEquivalentContainer(
    @SerialName("titre") val title: String,
    val details: List<EnCoursEquivalentDetails>
)
