package com.welvelia.android.selfcare.data.controller

/**
 * The monitoring agent's status as the speed test reads it: the agent's DQA id (stored as the
 * token), whether its licence is active, and the agent's state (3 when it runs).
 */
data class SpeedTestStatusResult(
    val tokenDao: String?,
    val tokenType: Boolean?,
    val duration: Int?
)
