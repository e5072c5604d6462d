/*
 * Holds one action entry read from JSON under the keys code, libelle, uri and format. The same key
 * names are given to both Gson and kotlinx.serialization, so either parser fills the same fields,
 * and the class is also java.io.Serializable.
 */
package com.welvelia.android.selfcare.data.model.conso

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import consumption.ActionFormat
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Serializable
class EncoursAction : java.io.Serializable {
    // Identifiant
    @field:Expose
    @field:SerializedName("code")
    @SerialName("code")
    var code: String? = null

    // Libelle
    @field:Expose
    @field:SerializedName("libelle")
    @SerialName("libelle")
    var libelle: String? = null

    // lien action
    @field:Expose
    @field:SerializedName("uri")
    @SerialName("uri")
    var uri: String? = null

    // Format
    @field:Expose
    @field:SerializedName("format")
    @SerialName("format")
    var format: ActionFormat? = null

    /**
     * Worked out again on each read, so it follows later changes to format; a null format gives
     * false.
     */
    val isDetail: Boolean
        get() = ActionFormat.DETAIL == format

    /**
     * A null code prints as "A -> null".
     */
    override fun toString(): String {
        return "A -> $code"
    }
}
