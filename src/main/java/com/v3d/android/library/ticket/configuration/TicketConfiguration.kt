package com.v3d.android.library.ticket.configuration

/**
 * What the ticket library sends its tickets under: the agent's DQA id, the campaign (scenario) and
 * its version that a new ticket names, and how many days a ticket is kept after its last update
 * (null: kept).
 */
data class TicketConfiguration(
        val dqaId: String,
        val scenarioId: Int,
        val scenarioVersion: Int,
        val retentionDays: Int?
)
