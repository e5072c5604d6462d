/*
 * Serializable context model that nests a list of display records beside identity, line and launch
 * values.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only identity and line may be null; launch and displays are required.
 */
@Serializable
data class InitializeContextWsModel(
    @SerialName("identity")
    val identity: String?,
    @SerialName("line")
    val line: String?,
    @SerialName("launch")
    val launch: Int,
    @SerialName("displays")
    val displays: List<DisplaysWsModel>
)
