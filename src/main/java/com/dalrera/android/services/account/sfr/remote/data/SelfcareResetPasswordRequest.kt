package com.dalrera.android.services.account.sfr.remote.data

import com.google.gson.annotations.SerializedName

/**
 * The reset password request
 */
internal data class SelfcareResetPasswordRequest (
        /** The user login */
        @SerializedName("login") var login: String,
        /** The notification method */
        @SerializedName("mediaNotification") var mediaNotification: String,
        /** The profileInfo */
        @SerializedName("profilPSW") var profilPSW: String
)
