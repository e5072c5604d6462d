package com.dalrera.android.services.authent.ws.asc

import ef.a_2
import ef.c

/**
 * All five fields default to null, so callers must check each before use.
 */
internal data class AscMediaForResetPasswordV2WsModel(
    @a_2
    @c("type")
    var type: String? = null,
    @a_2
    @c("notification")
    var notification: String? = null,
    @a_2
    @c("media")
    var media: String? = null,
    @a_2
    @c("libelle")
    var label: String? = null,
    @a_2
    @c("adresse")
    var address: String? = null
)
