/*
 * Holds one tag record as a serializable data class with no logic of its own.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.Serializable

/**
 * Only ts and sessionId are non-nullable; every other property, including the kv map and network,
 * may be null.
 */
@Serializable
data class RTTagWsModel(
    val ts: String,
    val sessionId: String,
    val sessionType: String?,
    val type: String?,
    val key: String?,
    val value: String?,
    val identity: String?,
    val line: String?,
    val order: String?,
    val durationInMs: Int?,
    val kv: HashMap<String, String>?,
    val osVersionName: String?,
    val appVersionName: String?,
    val network: NetworkWsModel?
)
