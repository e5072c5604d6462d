/*
 * Wraps the list of bill entries found under the responseFacture key, which may be absent.
 */
package app.torralor

import com.google.gson.annotations.SerializedName

data class FamilyBillsData(
    @SerializedName("responseFacture")
    val bills: List<TorraLorData>? = null
) {
    override fun toString(): String {
        return "FamilyBillsData(response=$bills)"
    }
}
