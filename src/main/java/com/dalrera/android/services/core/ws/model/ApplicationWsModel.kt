/*
 * Carries an application's id, version and push-notification fields in a kotlinx-serializable form
 * whose JSON keys match the property names, with every field optional and defaulting to null; the
 * secondary constructor builds it from an Application.
 */
package com.dalrera.android.services.core.ws.model

import com.dalrera.android.services.core.internal.data.Application
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * WebServices representation of [Application] with serializable support
 */
@Serializable
data class ApplicationWsModel(
    @SerialName("id")
    val id: String? = null,

    @SerialName("versionName")
    val versionName: String? = null,

    @SerialName("versionCode")
    val versionCode: Long? = null,

    @SerialName("pushConnector")
    val pushConnector: String? = null,

    @SerialName("pushToken")
    val pushToken: String? = null,

    @SerialName("pushId")
    val pushId: String? = null,

    @SerialName("pushSettings")
    val pushSettings: String? = null
) {

    /**
     * Arguments are passed by position, so reordering the primary constructor's String parameters
     * would silently swap values such as pushToken and pushId.
     */
    constructor(application: Application) : this(
        application.id,
        application.versionName,
        application.versionCode,
        application.pushConnector,
        application.pushToken,
        application.pushId,
        application.pushSettings
    )
}
