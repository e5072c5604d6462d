/*
 * Holds eligibility details that Gson deserializes, with each JSON key mapped to a Kotlin property
 * through SerializedName.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key absent from the JSON leaves its property null.
 */
data class CockpitEligibility(
    @SerializedName("codeRetour")
    val code:Int?,
    @SerializedName("libelleErreur")
    val message:String?,
    @SerializedName("titulaire")
    val titulaire:String?,
    @SerializedName("canal")
    val canal:String?,
    @SerializedName("dtExpiration")
    val dateExpiration:String?,
    @SerializedName("isTransfertAllowed")
    val allowTransfer:Boolean?,
    @SerializedName("isCreationAllowed")
    val allowTierCreation:Boolean?
) {
    companion object {

    }
}
