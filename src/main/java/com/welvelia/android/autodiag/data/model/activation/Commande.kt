/*
 * Holds one order decoded by kotlinx.serialization; every field has a default, so missing JSON
 * keys are tolerated, and the JSON key "documents" fills documentList.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Commande(
    val orderNumber: String? = null,
    val ligne: String? = null,
    val date: String? = null,
    val brand: String? = null,
    val deviceCount: Int? = 0,
    val ptaFutur: String? = null,
    val description: String? = null,
    val currentStatus: String? = null,
    val agamarCommande: Boolean?= null,
    @SerialName("documents")
    val documentList: List<Document> = emptyList()
) {
    /**
     * Only an explicit true counts; null and false both return false.
     */
    fun isTimelineAvailable() = agamarCommande == true
}
