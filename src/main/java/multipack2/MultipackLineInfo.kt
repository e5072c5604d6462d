/*
 * Gson model of one line's reference plus its current and futur role and offer; roles stay raw
 * strings, which MultipackLineRole.fromId can map.
 */
package multipack2

import com.google.gson.annotations.SerializedName

data class MultipackLineInfo(
    @SerializedName("lineReference")
    val lineReference: LineReference?,
    @SerializedName("currentLineRole")
    val currentLineRole: String?,
    @SerializedName("currentOffer")
    val currentOffer: LineOffer?,
    @SerializedName("futurLineRole")
    val futurLineRole: String?,
    @SerializedName("futurOffer")
    val futurOffer: LineOffer?,
)
