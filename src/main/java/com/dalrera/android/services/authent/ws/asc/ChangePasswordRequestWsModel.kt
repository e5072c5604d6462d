package com.dalrera.android.services.authent.ws.asc

import ef.c

/**
 * Both passwords are required, non-null strings with no defaults.
 */
data class ChangePasswordRequestWsModel(
    @c("ancienMotDePasse") val oldPassword: String,
    @c("nouveauMotDePasse") val newPassword: String
)
