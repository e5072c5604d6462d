/*
 * Deserializes one JSON object into a title, two EncoursTexte values, an equivalents container and
 * links read from the ecoGestes key.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EnCoursEquivalentCarbone(
    @SerialName("titre") val title: String,
    val conso: EncoursTexte,
    @SerialName("emisDepuis") val emitSince: EncoursTexte,
    val equivalents: EnCoursEquivalentContainer,
    @SerialName("ecoGestes") val links: EnCoursActionsContainer
)
