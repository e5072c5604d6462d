/*
 * Holds a titre with its titreUri and a separate uri, each an optional string mapped under the
 * same key by Gson and kotlinx.serialization.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import java.io.Serializable

@kotlinx.serialization.Serializable
class EncoursRecharge : Serializable {
    @Expose
    @SerializedName("titre")
    @SerialName("titre")
    var titre: String? = null

    @Expose
    @SerializedName("titreUri")
    @SerialName("titreUri")
    var titreUri: String? = null

    @Expose
    @SerializedName("uri")
    @SerialName("uri")
    var uri: String? = null

    /**
     * Shows only titre, leaving both URIs out of the text.
     */
    override fun toString(): String {
        return "ECR -> $titre"
    }
}
