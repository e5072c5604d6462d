package com.v3d.android.library.ticket.configuration

/**
 * What the ticket library sends its tickets under: the agent's DQA id, the campaign (scenario) and
 * its version that a new ticket names, and how many days a ticket is kept after its last update
 * (null: kept). The ticket section of the portal's configuration also gives the questionnaire a
 * new ticket answers, whether the user may answer the operator's messages (two-way tickets:
 * `isValid`), whether a ticket's status is shown (`hasPending`) and whether a ticket takes the
 * location (`state`); left out, none is set.
 */
data class TicketConfiguration @JvmOverloads constructor(
        val dqaId: String,
        val scenarioId: Int,
        val scenarioVersion: Int,
        val retentionDays: Int?,
        val questionnaire: Questionnaire? = null,
        val isValid: Boolean = false,
        private val showStatus: Boolean = false,
        val state: State = State(false)
) {
    fun hasPending(): Boolean = showStatus

    /** Whether a new ticket takes the device's location. */
    data class State(val isCompleted: Boolean)
}
