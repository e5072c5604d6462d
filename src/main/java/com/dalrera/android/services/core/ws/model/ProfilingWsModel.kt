/*
 * Serializable profiling record with four nullable fields that are mutable vars, so they can be
 * changed after decoding; absent keys decode to null.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfilingWsModel(
        @SerialName("operator")
        var operator: String? = null,
        @SerialName("profile")
        var profile: String? = null,
        @SerialName("environment")
        var environment: String? = null,
        @SerialName("updateDate")
        var updateDate: String? = null
) {
    // Returns an empty string instead of listing the field values.
    override fun toString(): String {
        // Any string template or log call using this object shows none of the four fields.
        return ""
    }
}
