/*
 * Location of a device entry; Gson binds the JSON keys "nom", "ville" and "pays" to name, city and
 * country.
 */
package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Region (
    @Expose
    @SerializedName("nom")
    val name: String,
    @Expose
    @SerializedName("ville")
    val city: String,
    @Expose
    @SerializedName("pays")
    val country: String,
)
