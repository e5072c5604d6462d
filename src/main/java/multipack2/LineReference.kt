/*
 * Gson model naming a line by reference, type and nature, all nullable strings.
 */
package multipack2

import com.google.gson.annotations.SerializedName

data class LineReference(
    @SerializedName("reference")
    var reference: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("nature")
    var nature: String? = null
)
