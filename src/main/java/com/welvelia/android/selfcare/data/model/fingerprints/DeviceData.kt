/*
 * Describes one device entry as Gson parses it: only id is declared non-null, terminal and region
 * nest Terminal and Region objects, and historiqueTerminal holds a list of HistoriqueTerminal
 * records.
 */
package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceData(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("terminal")
    val terminal: Terminal?,
    @Expose
    @SerializedName("region")
    val region: Region?,
    @Expose
    @SerializedName("dateEvenement")
    val dateEvenement: String?,
    @Expose
    @SerializedName("terminalMobile")
    val terminalMobile: String?,
    @Expose
    @SerializedName("historiqueTerminal")
    val historiqueTerminal: List<HistoriqueTerminal>?,
)
