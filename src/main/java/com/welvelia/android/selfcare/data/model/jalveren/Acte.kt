/*
 * Gson model of an act: a securise flag and an optional nom, both keeping their defaults when the
 * JSON leaves them out.
 */
package com.welvelia.android.selfcare.data.model.jalveren

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Acte(
    @SerializedName("securise")
    @Expose
    val securise: Boolean = false,

    @SerializedName("nom")
    @Expose
    val nom: String? = null
)
