/*
 * Decodes a titled group of in-progress actions; the JSON key titre fills title, and neither field
 * is nullable.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EnCoursActionsContainer(
    @SerialName("titre")
    val title: String,
    val actions: List<EncoursAction>,
)
