/*
 * Carries the login, media and client profile for a password reinit call; Gson writes its three
 * nullable fields under their serialized names.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reinit password Web service POJO
 */
class ReinitPasswordRequest() {

    @SerializedName("login")
    @Expose
    var login: String? = null
    @SerializedName("media")
    @Expose
    var media: String? = null
    /**
     * Sent under the key profilClient, not the property name.
     */
    @SerializedName("profilClient")
    @Expose
    var profileClient: String? = null

    constructor(login: String? = null, media: String? = null, profileClient: String? = null) : this() {
        this.login = login
        this.media = media
        this.profileClient = profileClient
    }
}
