package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import serialization.Exposed
import serialization.SerializedName

/**
 * All four fields are non-null, although DeviceData's terminal reference itself is nullable.
 */
@Keep
data class Terminal(
    @Exposed
    @SerializedName("operateur")
    val operateur: String,
    @Exposed
    @SerializedName("navigateur")
    val navigateur: String,
    @Exposed
    @SerializedName("navigateurVersion")
    val navigateurVersion: String,
    @Exposed
    @SerializedName("type")
    val type: String
)
