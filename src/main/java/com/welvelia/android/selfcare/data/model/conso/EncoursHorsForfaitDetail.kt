/*
 * Holds one detail line of an out-of-plan item, a label plus a Valeur amount. Both values are read
 * from the same JSON keys as the parent item and may be null.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EncoursHorsForfaitDetail : java.io.Serializable {
    @Expose
    @SerializedName("libelle")
    @SerialName("libelle")
    var libelle: String? = null

    @Expose
    @SerializedName("conso")
    @SerialName("conso")
    var conso: Valeur? = null

    override fun toString(): String {
        return "EHFD -> $libelle"
    }
}
