/*
 * Holds one out-of-plan item read from JSON, with a label, a Valeur amount and a list of detail
 * lines. Gson and kotlinx.serialization both fill the private "details" field.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.LinkedList

@Serializable
class EncoursHorsForfait : java.io.Serializable {
    @Expose
    @SerializedName("libelle")
    @SerialName("libelle")
    var libelle: String? = null

    @Expose
    @SerializedName("conso")
    @SerialName("conso")
    var conso: Valeur? = null

    @Expose
    @SerializedName("details")
    @SerialName("details")
    private var _listDetails: List<EncoursHorsForfaitDetail>? = null
    /**
     * Never returns null. When "details" was absent or null, each call builds a new empty
     * LinkedList, so callers can iterate without a null check.
     */
    val listDetails: List<EncoursHorsForfaitDetail>
        get() = if (_listDetails != null) {
            _listDetails!!
        } else {
            LinkedList()
        }

    override fun toString(): String {
        return "EHF -> $libelle"
    }
}
