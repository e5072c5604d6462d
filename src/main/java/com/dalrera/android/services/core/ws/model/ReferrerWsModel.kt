/*
 * Describes a referrer as a serializable record whose fields map to the keys type, source and
 * detail.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type must be non-null; source and detail may hold null.
 */
@Serializable
data class ReferrerWsModel(
    @SerialName("type")
    var type: String,
    @SerialName("source")
    var source: String?,
    @SerialName("detail")
    var detail: String?
)
