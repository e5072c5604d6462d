/*
 * Holds one entry read from JSON by Gson or kotlinx.serialization, mapping the keys idFlag,
 * libelle0 and libelle1 onto idFlag, title and description; any absent key leaves its property
 * null.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EncoursDeblocage : java.io.Serializable {
    @Expose
    @SerializedName("idFlag")
    @SerialName("idFlag")
    var idFlag: String? = null

    @Expose
    @SerializedName("libelle0")
    @SerialName("libelle0")
    var title: String? = null

    @Expose
    @SerializedName("libelle1")
    @SerialName("libelle1")
    var description: String? = null

    /**
     * Shows only idFlag, so entries that differ only in their text print the same, and a null flag
     * prints as "D -> null".
     */
    override fun toString(): String {
        return "D -> $idFlag"
    }
}
