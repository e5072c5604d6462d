package app.model

import app.account.UpdatableData
import com.google.gson.annotations.SerializedName

/**
 * hasError reads only the top-level codeRetour, never the code inside eligibilite.
 */
data class CockpitResponse(
    @SerializedName("codeRetour") val codeRetour: Int?,
    @SerializedName("libelleErreur") val libelleErreur: String?,
    @SerializedName("eligibilite") val eligibilite: CockpitEligibility?
    ):UpdatableData() {
        // Any return code other than 0, or a missing one, is an error.
        fun hasError():Boolean = codeRetour == null || codeRetour != 0
}
