/*
 * Carries an install referrer's source, which cannot be null, and its nullable detail under the
 * JSON keys source and detail.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstallReferrerWsModel(@SerialName("source") val source: String, @SerialName("detail") val detail: String?)
