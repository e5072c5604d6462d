package com.dalrera.android.services.authent.ws.asc

import og.a_2
import og.c_2

/**
 * Both properties are non-null; as a data class, equality compares code and message.
 */
internal data class PasswordRules(
    @a_2 @c_2("code") val code: String,
    @a_2 @c_2("message") val message: String
)
