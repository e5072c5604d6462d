package com.dalrera.android.services.account.sfr.remote.data

import og.c_2

/**
 * The reset password request
 */
internal data class SelfcareResetPasswordRequest (
        /** The user login */
        @c_2("login") var login: String,
        /** The notification method */
        @c_2("mediaNotification") var mediaNotification: String,
        /** The profileInfo */
        @c_2("profilPSW") var profilPSW: String
)
