/*
 * Describes an application by id, numeric version code and version name; decoding fails if any
 * field is missing.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomerInfoV2ApplicationWsModel(
        @SerialName("id")
        val id: String,
        @SerialName("versionCode")
        val versionCode: Long,
        @SerialName("versionName")
        val versionName: String
)
