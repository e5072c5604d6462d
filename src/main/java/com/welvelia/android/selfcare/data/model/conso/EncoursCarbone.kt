/*
 * Carries a carbon summary read from JSON: a label with and without its values, a list of Valeur
 * entries, a URI for the detail page and a text of equivalences. Each field names its JSON key for
 * both kotlinx.serialization and Gson; Gson skips fields without @Expose only when it is built to
 * do so.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

/**
 * listValeurs starts as an empty LinkedList, so a payload without a valeurs key leaves an empty
 * list rather than null.
 */
@Serializable
class EncoursCarbone : java.io.Serializable {
    // Libelle
    @field:Expose
    @field:SerializedName("libelle")
    @SerialName("libelle")
    var libelle: String? = null

    // Libelle sans les valeurs
    @field:Expose
    @field:SerializedName("libelleSansValeurs")
    @SerialName("libelleSansValeurs")
    var libelleSansValeurs: String? = null

    // Valeurs
    @field:Expose
    @field:SerializedName("valeurs")
    @SerialName("valeurs")
    var listValeurs: List<Valeur> = LinkedList()

    // URI vers la page detail
    @field:Expose
    @field:SerializedName("detailUri")
    @SerialName("detailUri")
    var detailUri: String? = null

    // Texte donnant des exemples d'équivalences
    @field:Expose
    @field:SerializedName("equivalentsCarbone")
    @SerialName("equivalentsCarbone")
    var equivalentsCarbone: String? = null

    /**
     * Shows only the label, for example "C -> null" when libelle is unset.
     */
    override fun toString(): String {
        return "C -> $libelle"
    }
}
