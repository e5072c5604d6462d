/*
 * Groups one holder's person id with that holder's landline and mobile lines, all nullable.
 */
package app.model.contact

import com.google.gson.annotations.SerializedName

data class HolderDataModel(
    @SerializedName("idPersonne") val personId: String?,
    @SerializedName("ligneFixe") val landLines: List<LineDataModel>?,
    @SerializedName("ligneMobile") val mobileLines: List<LineDataModel>?,
)
