/*
 * Gson payload pairing a selected line with its earlier group.
 */
package multipack2

import com.google.gson.annotations.SerializedName

data class MultipackData (
    @SerializedName("selectedLine")
    var selectedLine: String? = null,
    @SerializedName("groupBefore")
    var groupBefore: MultipackGroup? = null
)
