package com.dalrera.android.services.authent.ws.asc

import og.a_2
import og.c_2

/**
 * Model for a media into a password response
 */
class AscMediaWsModel {

    /**
     * Every field defaults to null, so callers must expect any of them to be absent.
     */
    @a_2
    @c_2("type")
    var type: String? = null

    @a_2
    @c_2("libelle")
    var label: String? = null

    @a_2
    @c_2("adresse")
    var address: String? = null

    @a_2
    @c_2("media")
    var media: String? = null

    @a_2
    @c_2("notification")
    var notification: String? = null
}
