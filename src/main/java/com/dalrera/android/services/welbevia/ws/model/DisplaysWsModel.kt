/*
 * Holds one display record for JSON through kotlinx.serialization, with each property bound to the
 * key of the same name.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails when any of these keys is absent.
 */
@Serializable
data class DisplaysWsModel(
    @SerialName("id")
    val id: String,
    @SerialName("closedForever")
    val closedForever: Boolean,
    @SerialName("closedByUser")
    val closedByUser: Boolean,
    @SerialName("displayedAtDate")
    val displayedAtDate: String,
    @SerialName("displayedAtLaunch")
    val displayedAtLaunch: Int,
    @SerialName("displayedAtVersion")
    val displayedAtVersion: String,
    @SerialName("displayedCount")
    val displayedCount: Int
)
