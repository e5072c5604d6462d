/*
 * Holds one consumption entry that Gson and kotlinx.serialization both map to and from the same
 * JSON keys, and it also implements java.io.Serializable. The type field decides which optional
 * section applies, and the helper methods combine type with those sections.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import consumption.ConsoAlertType
import kotlinx.serialization.SerialName
import com.welvelia.android.selfcare.util.RawJsonAdapter
import java.io.Serializable

@kotlinx.serialization.Serializable
class Encours: Serializable {

    @Expose
    @SerializedName(value = "type")
    @SerialName(value = "type")
    var type: ConsoAlertType? = null

    @Expose
    @SerializedName(value = "version")
    @SerialName(value = "version")
    var version: Int = 1

    @Expose
    @SerializedName(value = "action")
    @SerialName(value = "action")
    var action: EncoursAction? = null

    @Expose
    @SerializedName(value = "texte")
    @SerialName(value = "texte")
    var texte: EncoursTexte? = null

    @Expose
    @SerializedName(value = "deblocage")
    @SerialName(value = "deblocage")
    var deblocage: EncoursDeblocage? = null

    @Expose
    @SerializedName(value = "horsForfait")
    @SerialName(value = "horsForfait")
    var horsForfait: EncoursHorsForfait? = null

    @Expose
    @SerializedName(value = "cutoff")
    @SerialName(value = "cutoff")
    var cutoff: EncoursCutoff? = null

    @Expose
    @SerializedName(value = "jauge")
    @SerialName(value = "jauge")
    var jauge: EncoursJauge? = null

    @Expose
    @SerializedName(value = "recharge")
    @SerialName(value = "recharge")
    var recharge: EncoursRecharge? = null

    /**
     * The JSON key is surveillanceRoaming, but the Kotlin property is named roaming.
     */
    @Expose
    @SerializedName(value = "surveillanceRoaming")
    @SerialName(value = "surveillanceRoaming")
    var roaming: EncoursRoaming? = null

    @Expose
    @SerializedName(value = "carbone")
    @SerialName(value = "carbone")
    var carbone: EncoursCarbone? = null

    @Expose
    @SerializedName(value = "equivalentsCarbone")
    @SerialName(value = "equivalentsCarbone")
    @JsonAdapter(value = RawJsonAdapter::class)
    var equivalentsCarbone: String? = null

    @Expose
    @SerializedName(value = "actionCarbone")
    @SerialName(value = "actionCarbone")
    var actionCarbone: EncoursAction? = null

    /**
     * True only when type is ACTION_CARBONE and actionCarbone has isDetail true; a null
     * actionCarbone gives false.
     */
    fun isActionCarboneDetail(): Boolean {
        if (type != ConsoAlertType.ACTION_CARBONE) {
            return false
        }
        return actionCarbone?.isDetail == true
    }

    /**
     * Reads action, not actionCarbone, and only when type is ACTION.
     */
    fun isActionDetail(): Boolean {
        if (type != ConsoAlertType.ACTION) {
            return false
        }
        return action?.isDetail == true
    }

    /**
     * Versions up to 2 pass, including 0 or negative values; for example, version 3 returns false.
     */
    fun isValid(): Boolean = version <= SUPPORTED_VERSION

    override fun toString(): String {
        // Prints only the type; no section contents appear.
        return "EC -> $type"
    }

    companion object {
        // Highest format version this model can read
        private const val SUPPORTED_VERSION: Int = 2
    }

}
