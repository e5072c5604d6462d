/*
 * Holds one sub-zone (code, title, subtitle, items and a consumption value) that Gson and
 * kotlinx.serialization both map from the same JSON keys, and that Java serialization can also
 * write.
 */
package com.welvelia.android.selfcare.data.model.conso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.LinkedList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as Serializable2

@Serializable2
class SousZone : Serializable {

    @Expose
    @SerializedName("code")
    @SerialName("code")
    var code: String? = null

    @Expose
    @SerializedName("titre")
    @SerialName("titre")
    var titre: String? = null

    @Expose
    @SerializedName("sousTitre")
    @SerialName("sousTitre")
    var sousTitre: String? = null

    /**
     * Read from the JSON key "items"; it starts as an empty list, so isValid stays false when none
     * are set.
     */
    @Expose
    @SerializedName("items")
    @SerialName("items")
    var listItems: List<Item> = LinkedList()

    @Expose
    @SerializedName("conso")
    @SerialName("conso")
    var conso: Valeur? = null

    /**
     * The only check is for at least one item; code, titre and conso can all be null.
     */
    fun isValid(): Boolean {
        return !listItems.isEmpty()
    }

    override fun toString(): String {
        return "SZ -> $titre"
    }
}
