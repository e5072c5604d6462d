package com.dalrera.android.services.account.sfr.remote.data

import og.c_2

/**
 * The reset response content
 */
internal data class SelfcareResetPasswordContent (
        /** The response code */
        @c_2("code") var code: String? = null,
        /** The response message. May be null */
        @c_2("message") var message: String? = null
)
