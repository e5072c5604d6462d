package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import serialization.Exposed
import serialization.SerializedName

/**
 * French keys nom, ville and pays map to name, city and country.
 */
@Keep
data class Region (
    @Exposed
    @SerializedName("nom")
    val name: String,
    @Exposed
    @SerializedName("ville")
    val city: String,
    @Exposed
    @SerializedName("pays")
    val country: String,
)
