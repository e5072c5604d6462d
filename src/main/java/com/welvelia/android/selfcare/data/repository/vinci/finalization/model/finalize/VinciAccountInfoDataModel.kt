/*
 * Holds account fields for kotlinx.serialization, mapping the JSON keys ligneActive and langue to
 * isLineActive and language, and turns them into the internal VinciAccountInfo.
 */
package com.welvelia.android.selfcare.data.repository.vinci.finalization.model.finalize

import account2.VinciAccountInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VinciAccountInfoDataModel(
    val mobile: String,
    val type: String,
    val marque: String,
    val login: String,
    val loginSfr: Boolean,
    val bypassOtp: Boolean,
    @SerialName("ligneActive")
    val isLineActive: Boolean,
    val token: String?,
    @SerialName("langue")
    val language: String?,
    val email: String
) {
    fun toInternalModel(): VinciAccountInfo {
        // Arguments are positional, and email goes before token and language here, unlike this
        // class's property order, so reordering either constructor can swap same-typed values.
        return VinciAccountInfo(
            mobile,
            type,
            marque,
            login,
            loginSfr,
            bypassOtp,
            isLineActive,
            email,
            token,
            language
        )
    }
}
