package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

/** The body of a password reset (second version): the login and the medium the link goes to. */
data class ResetPasswordV2RequestWsModel(
    @SerializedName("login") val login: String,
    @SerializedName("media") val media: String?
)
