package com.dalrera.android.services.authent.ws.asc

import og.a_2
import og.c_2

/**
 * Response model for asc password media list
 */
class AscPasswordMediaResponseWsModel {

    /**
     * Stays null unless parsing fills it, so callers must handle a null list.
     */
    @a_2
    @c_2("reponse")
    var ascMediaWsModelList: List<AscMediaWsModel>? = null
}
