package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import serialization.Exposed
import serialization.SerializedName

/**
 * Only id is non-null; every other field is nullable, so callers must handle each one being
 * absent.
 */
@Keep
data class DeviceData(
    @Exposed
    @SerializedName("id")
    val id: String,
    @Exposed
    @SerializedName("terminal")
    val terminal: Terminal?,
    @Exposed
    @SerializedName("region")
    val region: Region?,
    @Exposed
    @SerializedName("dateEvenement")
    val dateEvenement: String?,
    @Exposed
    @SerializedName("terminalMobile")
    val terminalMobile: String?,
    @Exposed
    @SerializedName("historiqueTerminal")
    val historiqueTerminal: List<HistoriqueTerminal>?,
)
