package com.dalrera.android.services.authent.ws.asc

import og.a_2
import og.c_2

/**
 * changePassword builds this as (oldPassword, newPassword); swapping the arguments swaps the
 * values sent.
 */
internal data class ChangePasswordRequest(
    @a_2 @c_2("ancienMotDePasse") val oldPassword: String,
    @a_2 @c_2("nouveauMotDePasse") val newPassword: String
)
