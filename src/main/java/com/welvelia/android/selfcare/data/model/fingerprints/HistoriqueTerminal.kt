package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import serialization.Exposed
import serialization.SerializedName

/**
 * dateEvenement stays raw text; no date parsing happens in this model.
 */
@Keep
data class HistoriqueTerminal(
    @Exposed
    @SerializedName("navigateur")
    val navigateur: String,
    @Exposed
    @SerializedName("dateEvenement")
    val dateEvenement: String
)
