/*
 * Decodes a login-transformation reply from the server's JSON keys and maps it to
 * VinciTransformLogin, where a null or false MSISDN flag becomes false.
 */
package com.welvelia.android.selfcare.data.repository.vinci.transformation.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.login2.VinciTransformLogin

/**
 * The identifier and both flags accept a JSON null, while both login lists must hold a non-null
 * array or decoding fails.
 */
@Serializable
data class VinciTransformLoginDataModel(
    @SerialName("identifiant") val id: String?,
    @SerialName("identifiantMsisdn") val isMsisdn: Boolean?,
    @SerialName("logins") val listLogins: List<String>,
    @SerialName("loginsSupprimes") val listRemovedLogins: List<String>,
    @SerialName("oldNeufId") val loginRemoved: Boolean?
) {
    // Removed logins are only passed on when the server flags a removal
    fun toInternalModel() = VinciTransformLogin(
        id,
        isMsisdn == true,
        listLogins,
        if(loginRemoved == true) listRemovedLogins else null
    )
}
