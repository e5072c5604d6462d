/*
 * Gson request body for a password change, carrying the old and new passwords under their
 * @SerializedName JSON keys.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ChangePasswordRequest(
    @Expose @SerializedName("ancienMotDePasse") val oldPassword: String,
    @Expose @SerializedName("nouveauMotDePasse") val newPassword: String
)
