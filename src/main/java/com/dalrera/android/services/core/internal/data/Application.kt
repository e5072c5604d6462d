package com.dalrera.android.services.core.internal.data

import kotlinx.serialization.Serializable

/**
 * This app as the services report it: package name, version name and code, and the push
 * registration (connector, token, id and the settings flag "7" or "0").
 */
@Serializable
data class Application(
    val id: String,
    val versionName: String,
    val versionCode: Long,
    var pushConnector: String? = null,
    var pushToken: String? = null,
    var pushId: String? = null,
    var pushSettings: String? = null
)
