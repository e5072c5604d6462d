package com.dalrera.android.services.authent.ws.asc

import ef.a_2
import ef.c

/**
 * The only field defaults to null, so callers must handle a missing error.
 */
internal data class AscErrorResponseWsModel(
    @a_2
    @c("erreur")
    var ascErrorWsModel: AscErrorWsModel? = null
)
