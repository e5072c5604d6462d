/*
 * Decodes a JSON payload with French keys carrying a rescue email, a rescue mobile and a display
 * flag, then maps it to a VinciTransformation.
 */
package com.welvelia.android.selfcare.data.repository.vinci.transformation.model.transformation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import rescue.VinciTransformation

@Serializable
data class VinciTransformationDataModel(
    @SerialName("afficherMobileDeSecours")
    val displayMobileRescueMedia: Boolean?,

    @SerialName("emailDeSecours")
    val emailRescueMedia: String?,

    @SerialName("mobileDeSecours")
    val mobileRescueMedia: String?
) {
    /**
     * A null flag and a false flag both become false; the email and mobile pass through unchanged,
     * nulls included.
     */
    fun toInternalModel(): VinciTransformation =
        VinciTransformation(
            displayMobileRescueMedia == true,
            emailRescueMedia,
            mobileRescueMedia
        )
}
