/*
 * Gson-mapped identity of one family line; only lineId and lineType are declared non-nullable,
 * while civilite, nom, prenom and pseudo are nullable and may be absent from the payload.
 */
package family

import com.google.gson.annotations.SerializedName
import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType

data class FamilyUserData(

    @SerializedName("lineId")
    val lineId: String,

    @SerializedName("civilite")
    val civilite: String?,

    @SerializedName("nom")
    val nom: String?,

    @SerializedName("prenom")
    val prenom: String?,

    @SerializedName("pseudo")
    val pseudo: String?,

    @SerializedName("lineType")
    val lineType: FamilyLineType
)
