package com.v3d.android.library.ticket.database.model.entity

import java.util.Date

/**
 * A row of the `tickets` table (TicketDaoImpl reads and writes its columns in this order); the
 * position is embedded in the row.
 */
data class TicketEntity(
        val identifier: String,
        val creationDate: Date,
        val issueDate: Date,
        val position: PositionEntity?,
        val status: Int,
        val externalStatusCode: String?,
        val externalStatusText: String?,
        val lastUpdate: Date
)
