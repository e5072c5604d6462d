/*
 * Deserializes one entry holding a code, an EncoursTexte and an image URL read from the JSON key
 * pictoUrl.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EnCoursEquivalentDetails(
    val code: String,
    val conso: EncoursTexte,
    @SerialName("pictoUrl") val imgUrl: String,
)
