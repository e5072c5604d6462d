/*
 * Describes a cutoff block read from JSON: a title, a label, a nested EncoursDeblocage and a
 * consumption Valeur, each under the key named in its annotations.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so any key missing from the payload stays null and readers must
 * check deblocage and conso.
 */
@Serializable
class EncoursCutoff : java.io.Serializable {
    // Titre
    @field:Expose
    @field:SerializedName("titre")
    @SerialName("titre")
    var titre: String? = null

    // Libelle
    @field:Expose
    @field:SerializedName("libelle")
    @SerialName("libelle")
    var libelle: String? = null

    // Deblocage
    @field:Expose
    @field:SerializedName("deblocage")
    @SerialName("deblocage")
    var deblocage: EncoursDeblocage? = null

    // Conso
    @field:Expose
    @field:SerializedName("conso")
    @SerialName("conso")
    var conso: Valeur? = null

    /**
     * Prints only the title after "ECC -> ".
     */
    override fun toString(): String {
        return "ECC -> $titre"
    }
}
