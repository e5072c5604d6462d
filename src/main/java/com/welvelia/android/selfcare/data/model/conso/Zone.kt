/*
 * Models one consumption zone read from JSON: a code, title, subtitle, sub-zones and a consumption
 * value. Each field is mapped to the same key for both Gson and kotlinx.serialization.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import java.io.Serializable
import java.util.LinkedList

@kotlinx.serialization.Serializable
class Zone : Serializable {

    @SerializedName("code")
    @SerialName("code")
    @Expose
    var code: String? = null
    @SerializedName("titre")
    @SerialName("titre")
    @Expose
    var titre: String? = null
    @SerialName("sousTitre")
    @SerializedName("sousTitre")
    @Expose
    var subtitle: String? = null
    @SerializedName("sousZones")
    @SerialName("sousZones")
    @Expose
    var listSousZones: List<SousZone> = LinkedList()
    @SerializedName("conso")
    @SerialName("conso")
    @Expose
    var conso: Valeur? = null

    /**
     * True only when at least one sub-zone is present, so a zone left with the default empty list
     * is invalid.
     */
    val isValid: Boolean
        get() = !listSousZones.isEmpty()

    override fun toString(): String {
        return "Z -> $titre"
    }

    companion object {
        const val CODE_HORS_FORFAIT = "HORS_FORFAIT"
        const val CODE_PACK_SEJOUR = "PACK_SEJOUR"
    }

}
