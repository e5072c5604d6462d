/*
 * Serializable outcome holding a success flag and message; cancel and disconnect flags default to
 * false.
 */
package com.welvelia.android.selfcare.views.cockpit.compose.management

import kotlinx.serialization.Serializable

@Serializable
data class ResultInfo(
    val isSuccess: Boolean,
    val message: String,
    val isCancel: Boolean = false,
    val disconnectUser: Boolean = false
)
