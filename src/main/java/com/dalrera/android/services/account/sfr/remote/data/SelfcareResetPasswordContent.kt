package com.dalrera.android.services.account.sfr.remote.data

import com.google.gson.annotations.SerializedName

/**
 * The reset response content
 */
internal data class SelfcareResetPasswordContent (
        /** The response code */
        @SerializedName("code") var code: String? = null,
        /** The response message. May be null */
        @SerializedName("message") var message: String? = null
)
