package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import consumption.ConsoAlertType
import java.util.LinkedList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Item : java.io.Serializable {
    @Expose
    @SerialName("code")
    @SerializedName("code")
    var code: String? = null

    @Expose
    @SerialName("titre")
    @SerializedName("titre")
    var titre: String? = null

    /**
     * Starts as an empty list, so the lookups below return null when no encours have been set.
     */
    @Expose
    @SerializedName("encours")
    @SerialName("encours")
    var listEncours: MutableList<Encours> = LinkedList()

    @Expose
    @SerialName("conso")
    @SerializedName("conso")
    var conso: Valeur? = null

    @Expose
    @SerialName("detailUri")
    @SerializedName("detailUri")
    var detailUri: String? = null

    /**
     * Recupère l'[Encours] d'un [ConsoAlertType].
     * @param type Le type d'alerte.
     * @return L'Encours associé, Null sinon.
     */
    fun getEncoursForType(type: ConsoAlertType): Encours? {
        // Returns the first Encours of this type, and later ones with the same type are ignored.
        for (encours in listEncours) {
            if (encours.type == type) {
                return encours
            }
        }
        return null
    }

    /**
     * @return L'[Encours] de détail carbone de la consomation
     */
    fun getEncoursWithActionCarboneDetail(): Encours? {
        // Only the first Encours flagged for carbone detail is returned.
        for (encours in listEncours) {
            if (encours.isActionCarboneDetail()) {
                return encours
            }
        }
        return null
    }

    /**
     * @return L'[Encours] de détail de la consomation
     */
    fun getEncoursWithActionDetail(): Encours? {
        // Only the first Encours flagged for detail is returned.
        for (encours in listEncours) {
            if (encours.isActionDetail()) {
                return encours
            }
        }
        return null
    }

    /**
     * @return Si cet objet contient au moins un [Encours] ou non.
     */
    val isValid: Boolean
        get() = listEncours.isNotEmpty()

    /**
     * @return [String] me permettant de logger la classe.
     */
    override fun toString(): String {
        // Only titre is logged; code, encours and conso are left out.
        return "I -> $titre"
    }
}
