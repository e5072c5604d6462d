/*
 * Request body for a password change, sending the old and new passwords under the JSON names
 * shown.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequestWsModel(
    @SerializedName("ancienMotDePasse") val oldPassword: String,
    @SerializedName("nouveauMotDePasse") val newPassword: String
)
