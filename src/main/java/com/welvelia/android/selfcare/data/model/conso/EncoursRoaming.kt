/*
 * Holds the same titre, titreUri and uri strings as the recharge model plus a libelle, all
 * nullable and null when their key is missing.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import java.io.Serializable

@kotlinx.serialization.Serializable
class EncoursRoaming : Serializable {
    @Expose
    @SerializedName("titre")
    @SerialName("titre")
    var titre: String? = null

    @Expose
    @SerializedName("libelle")
    @SerialName("libelle")
    var libelle: String? = null

    @Expose
    @SerializedName("titreUri")
    @SerialName("titreUri")
    var titreUri: String? = null

    @Expose
    @SerializedName("uri")
    @SerialName("uri")
    var uri: String? = null

    /**
     * Shows only titre, so libelle and the URIs never appear in the text.
     */
    override fun toString(): String {
        return "ECSR -> $titre"
    }
}
