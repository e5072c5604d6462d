/*
 * Holds the app's id, version code and version name, all required and mutable, serialized under
 * matching JSON keys.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FetchConfV2ApplicationWsModel(
    @SerialName("id")
    var id: String,
    @SerialName("versionCode")
    var versionCode: Long,
    @SerialName("versionName")
    var versionName: String
)
