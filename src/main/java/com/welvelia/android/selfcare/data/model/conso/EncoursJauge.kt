/*
 * Holds one JSON object: a categorie string, min and max Valeur values and a float seuil, each
 * staying null when its key is absent.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import java.io.Serializable

@kotlinx.serialization.Serializable
class EncoursJauge : Serializable {
    @Expose
    @SerializedName("categorie")
    @SerialName("categorie")
    var categorie: String? = null

    @Expose
    @SerializedName("min")
    @SerialName("min")
    var min: Valeur? = null

    @Expose
    @SerializedName("max")
    @SerialName("max")
    var max: Valeur? = null

    @Expose
    @SerializedName("seuil")
    @SerialName("seuil")
    var seuil: Float? = null

    /**
     * Shows only categorie, printing null when it is unset.
     */
    override fun toString(): String {
        return "ECJ -> $categorie"
    }
}
