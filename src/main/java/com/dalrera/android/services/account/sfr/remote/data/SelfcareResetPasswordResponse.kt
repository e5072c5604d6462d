package com.dalrera.android.services.account.sfr.remote.data

import og.c_2

/**
 * The response to a reset request
 */
internal data class SelfcareResetPasswordResponse (
        /** The response content */
        @c_2("erreur") var errorContent: SelfcareResetPasswordContent? = null
)
