/*
 * Holds one quantity with its label, unit and name, mapped from the same JSON keys by Gson and
 * kotlinx.serialization.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
class Valeur : Serializable {
    /**
     * Unlike the nullable string fields, this defaults to 0.0, so an unset quantity reads as zero
     * rather than null.
     */
    @Expose
    @SerializedName("quantite")
    @SerialName("quantite")
    var quantite: Double = 0.0

    @Expose
    @SerializedName("libelle")
    @SerialName("libelle")
    var libelle: String? = null

    @Expose
    @SerializedName("unite")
    @SerialName("unite")
    var unite: String? = null

    @Expose
    @SerializedName("nom")
    @SerialName("nom")
    var nom: String? = null
}
