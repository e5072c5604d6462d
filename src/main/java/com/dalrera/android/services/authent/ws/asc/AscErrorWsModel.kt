package com.dalrera.android.services.authent.ws.asc

import ef.a_2
import ef.c

/**
 * Both fields default to null, so either may be absent.
 */
internal data class AscErrorWsModel(
    @a_2
    @c("code")
    var code: String? = null,
    @a_2
    @c("message")
    var message: String? = null
)
