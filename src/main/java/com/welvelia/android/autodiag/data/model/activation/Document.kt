/*
 * Serializable model of a document whose JSON keys map onto English property names, plus locally
 * held bytes and an order reference.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Document(
    @SerialName("typeDocRecupere")
    val documentTypeRecupere: String? = null,
    @SerialName("typeDoc")
    val documentType: String? = null,
    @SerialName("documentId")
    val documentId: String? = null,
    @SerialName("dateDocument")
    val documentDate: String? = null,
    @SerialName("libelle")
    val libelle: String? = null,
    var bytes: ByteArray? = null,
    var refCmd: String? = null
)
