/*
 * Holds two optional deadline date strings kept as raw text.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key may be absent from the input; it then decodes as null.
 */
@Serializable
data class RetractationData(
    @SerialName("dateMaxIntentionRetour")
    val dateMaxIntentionRetour: String? = null,
    @SerialName("dateMaxRetourProduit")
    val dateMaxRetourProduit: String? = null
)
