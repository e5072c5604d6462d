package com.dalrera.android.services.account.sfr.remote.data

import com.google.gson.annotations.SerializedName

/**
 * The response to a reset request
 */
internal data class SelfcareResetPasswordResponse (
        /** The response content */
        @SerializedName("erreur") var errorContent: SelfcareResetPasswordContent? = null
)
