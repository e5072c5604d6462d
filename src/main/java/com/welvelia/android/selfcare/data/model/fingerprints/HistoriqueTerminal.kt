/*
 * One history record pairing a navigateur with a dateEvenement, both kept as raw strings and
 * declared non-null.
 */
package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class HistoriqueTerminal(
    @Expose
    @SerializedName("navigateur")
    val navigateur: String,
    @Expose
    @SerializedName("dateEvenement")
    val dateEvenement: String
)
