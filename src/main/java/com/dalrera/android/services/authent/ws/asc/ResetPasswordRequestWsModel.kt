package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

/** The body of a password reset for a login: the new password. */
data class ResetPasswordRequestWsModel(
    @SerializedName("nouveauMotDePasse") val newPassword: String
)
