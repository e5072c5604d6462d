/*
 * Lists the three subscription states, each bound by Gson to the same JSON string, with @Keep
 * holding the enum through code shrinking.
 */
package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
enum class EtatSouscription {
    @Expose
    @SerializedName("SOUSCRIT")
    SOUSCRIT,

    @Expose
    @SerializedName("REFUS")
    REFUS,

    @Expose
    @SerializedName("NON_DEFINI")
    NON_DEFINI
}
