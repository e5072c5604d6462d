/*
 * Holds mutable, serializable portability details; every field has a default, so a payload that
 * omits keys still decodes.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key ignorePortability maps to isIgnorePortability and is false when absent; the
 * other fields default to null.
 */
@Serializable
data class Portability(
    var msisdn: String? = null,
    var providerCode: String? = null,
    var rio: String? = null,
    var date: String? = null,
    @SerialName("ignorePortability")
    var isIgnorePortability: Boolean = false,
    var hour: String? = null
)
