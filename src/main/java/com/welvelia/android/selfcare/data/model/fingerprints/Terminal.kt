/*
 * Terminal details nested in DeviceData; unlike Region, every property keeps its JSON key's exact
 * name, and all four are declared non-null strings.
 */
package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Terminal(
    @Expose
    @SerializedName("operateur")
    val operateur: String,
    @Expose
    @SerializedName("navigateur")
    val navigateur: String,
    @Expose
    @SerializedName("navigateurVersion")
    val navigateurVersion: String,
    @Expose
    @SerializedName("type")
    val type: String
)
