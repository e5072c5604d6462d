package com.dalrera.android.services.authent.ws.asc

import ef.a_2
import ef.c

/**
 * The list defaults to null, which is distinct from an empty list.
 */
internal data class AscMediaForResetPasswordV2ResponseWsModel(
    @a_2
    @c("reponse")
    var ascMediaWsModelList: List<AscMediaForResetPasswordV2WsModel>? = null
)
